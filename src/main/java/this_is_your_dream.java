/*
 * A Processing sketch for a timed nine-level click game. Each frame, draw() picks what to show
 * from dreamStatus, and mouseReleased() moves to the next screen when the cursor is over the
 * current screen's image button. Two shared fields track the clock: milSecs is when the current
 * level began and stepSeconds is its limit in milliseconds. When a level is cleared, the unused
 * time plus a bonus carries into the next level; running out of time switches to the fail screen.
 * setup() loads every image, sound and the font and builds all the buttons, so it must run before
 * draw() or the mouse handler. The inner Button and ImageButtons classes read the sketch's mouse
 * state directly to test hover and press and to draw one of three images.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import javax.swing.ImageIcon;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class this_is_your_dream extends PApplet {
	
	/**
	 * Screen ids compared against dreamStatus; the level ids run 1..9 in order and mouseReleased
	 * steps from each to the next.
	 */
	int SCREEN_START = 0;                       // INT-tilastuttajat startin kuville
	int SCREEN_LVL1 = 1;
	int SCREEN_LVL2 = 2;
	int SCREEN_LVL3 = 3;
	int SCREEN_LVL4 = 4;
	int SCREEN_LVL5 = 5;
	int SCREEN_LVL6 = 6;
	int SCREEN_LVL7 = 7;
	int SCREEN_LVL8 = 8;
	int SCREEN_LVL9 = 9;
	
	/**
	 * The fail and win ids lie far outside 0..9, so they never equal a level id; draw() treats
	 * every id other than start and win as a timed screen, the fail screen included.
	 */
	int SCREEN_FAIL = -7447;
	int SCREEN_WIN = 7447;
//	 PImage, kuvat
	PImage bkg_Start;
	PImage bkg_Title;
	PImage bkg_Help;
	PImage bkg_Fail;
	PImage bkg_Success;
	PImage bkg_Lvl1;
	PImage bkg_Lvl2;
	PImage bkg_Lvl3;
	PImage bkg_Lvl4;
	PImage bkg_Lvl5;
	PImage bkg_Lvl6;
	PImage bkg_Lvl7;
	PImage bkg_Lvl8;
	PImage bkg_Lvl9;
// napit	
	ImageButtons button_Start;
	ImageButtons button_NewGame;
	ImageButtons button_NextGame;
	ImageButtons button_Lvl1;
	ImageButtons button_Lvl2;
	ImageButtons button_Lvl3;
	ImageButtons button_Lvl4;
	ImageButtons button_Lvl5;
	ImageButtons button_Lvl6;
	ImageButtons button_Lvl7;
	ImageButtons button_Lvl8;
	ImageButtons button_Lvl9;
	
	/**
	 * Changed only by mouseReleased() and by the timeout branch in draw().
	 */
	int dreamStatus = SCREEN_START;

	// int, ajat ms
	int lvl1MilSecs = 5000;                     // alkuaika
	/**
	 * Reset to lvl1MilSecs on every restart; later levels set it from the time left over.
	 */
	int stepSeconds = lvl1MilSecs;              // askelmuuttuja, kentan aikaraja ms
	/**
	 * millis() timestamp of the current level's start; elapsed time is millis()-milSecs.
	 */
	int milSecs = 0;                            // askelkierroksen aloitus
//	Minim library and AudioPlayers
	Minim minim;
	/**
	 * haukotus repeats on the start screen, huohotus loops during levels, and the wake-up sound
	 * plays on the win screen.
	 */
	AudioPlayer playerHaukotus;
	AudioPlayer playerHuohotus;
	AudioPlayer playerWakeup;
	
// Fontti
	PFont fontti;
	
public void setup() {


// Title and Icon
	frame.setTitle("This is your dream - Ludum Dare 21");
	ImageIcon icon = new ImageIcon(loadBytes("icon_dream.gif"));
	frame.setIconImage(icon.getImage());  

// Screen
	size(800,600);                              // Games own screen system
	smooth();
	
// Sounds, music
	// Libraries (minim, pay attention on DEPENDENCIES!) 
	// Build
	minim = new Minim(this);
	// loadFile only loads the file; playback is started from draw().
	playerHaukotus = minim.loadFile("haukotus.wav");
	playerHuohotus = minim.loadFile("huohotus.wav");
	playerWakeup = minim.loadFile("piippaus.wav");


// Fontit
	fontti = loadFont("Eatyourface-48.vlw");

// Images
	bkg_Start = loadImage(picFile_Start);
	bkg_Title = loadImage(picFile_Title);
	bkg_Help = loadImage(picFile_Help);
	bkg_Fail = loadImage(picFile_Fail);
	bkg_Success = loadImage(picFile_Success);
// Levels and Bakgrounds
	bkg_Lvl1 = loadImage(picFile_Lvl1);
	bkg_Lvl2 = loadImage(picFile_Lvl2);
	bkg_Lvl3 = loadImage(picFile_Lvl3);
	bkg_Lvl4 = loadImage(picFile_Lvl4);
	bkg_Lvl5 = loadImage(picFile_Lvl5);
	bkg_Lvl6 = loadImage(picFile_Lvl6);
	bkg_Lvl7 = loadImage(picFile_Lvl7);
	bkg_Lvl8 = loadImage(picFile_Lvl8);
	bkg_Lvl9 = loadImage(picFile_Lvl9);
	
		// Gui buttons, start
	PImage button_startbase = loadImage(picFile_buttonStartB);
	PImage button_startdown = loadImage(picFile_buttonStartD);
	PImage button_startroll = loadImage(picFile_buttonStartR);
		int sbtnx = 630;
		int sbtny = 30;
		// The start button is drawn at half its image size: a 200x100 image gives a 100x50 button
		// at (630,30).
		int sbtnw = button_startbase.width/2;
		int sbtnh = button_startbase.height/2;
			button_Start = new ImageButtons(sbtnx, sbtny, sbtnw, sbtnh, button_startbase, button_startroll, button_startdown);
		// Gui buttons, new game
	PImage button_newgamebase = loadImage(picFile_buttonNewGameB);
	PImage button_newgamedown = loadImage(picFile_buttonNewGameD);
	PImage button_newgameroll = loadImage(picFile_buttonNewGameR);
		int ngbtnx = 0;
		int ngbtny = 0;
		int ngbtnw = button_newgamebase.width/2;
		int ngbtnh = button_newgamebase.height/2;
			button_NewGame = new ImageButtons(ngbtnx, ngbtny, ngbtnw, ngbtnh, button_newgamebase, button_newgameroll, button_newgamedown);
		
		// Gui buttons, next game
	PImage button_nextbase = loadImage(picFile_buttonNextGameB);
	PImage button_nextdown = loadImage(picFile_buttonNextGameD);
	PImage button_nextroll = loadImage(picFile_buttonNextGameR);
		int nbtnx = 0;
		int nbtny = 0;
		int nbtnw = button_nextbase.width/2;
		int nbtnh = button_nextbase.height/2;
			button_NextGame = new ImageButtons(nbtnx, nbtny, nbtnw, nbtnh, button_nextbase, button_nextroll, button_nextdown);
			
	// Buttons, Level1
	PImage button_lvl1base = loadImage(picFile_buttonLvl1B);
	PImage button_lvl1down = loadImage(picFile_buttonLvl1D);
	PImage button_lvl1roll = loadImage(picFile_buttonLvl1R);
		int l1X = 250;
		int l1Y = 100;
		// Level 1 to 4 buttons use the full image size.
		int l1W = button_lvl1base.width;
		int l1H = button_lvl1base.height;
			button_Lvl1 = new ImageButtons(l1X, l1Y, l1W, l1H, button_lvl1base, button_lvl1roll, button_lvl1down);
	// Buttons, Level2
	PImage button_lvl2base = loadImage(picFile_buttonLvl2B);
	PImage button_lvl2down = loadImage(picFile_buttonLvl2D);
	PImage button_lvl2roll = loadImage(picFile_buttonLvl2R);
		int l2X = 0;
		int l2Y = 100;
		int l2W = button_lvl2base.width;
		int l2H = button_lvl2base.height;
			button_Lvl2 = new ImageButtons(l2X, l2Y, l2W, l2H, button_lvl2base, button_lvl2roll, button_lvl2down);
	// Buttons, Level3
	PImage button_lvl3base = loadImage(picFile_buttonLvl3B);
	PImage button_lvl3down = loadImage(picFile_buttonLvl3D);
	PImage button_lvl3roll = loadImage(picFile_buttonLvl3R);
		int l3X = 300;
		int l3Y = 50;
		int l3W = button_lvl3base.width;
		int l3H = button_lvl3base.height;
			button_Lvl3 = new ImageButtons(l3X, l3Y, l3W, l3H, button_lvl3base, button_lvl3roll, button_lvl3down);
	// Buttons, Level4
	PImage button_lvl4base = loadImage(picFile_buttonLvl4B);
	PImage button_lvl4down = loadImage(picFile_buttonLvl4D);
	PImage button_lvl4roll = loadImage(picFile_buttonLvl4R);
		int l4X = 500;
		int l4Y = 200;
		int l4W = button_lvl4base.width;
		int l4H = button_lvl4base.height;
			button_Lvl4 = new ImageButtons(l4X, l4Y, l4W, l4H, button_lvl4base, button_lvl4roll, button_lvl4down);
	// Buttons, Level5 same button(as Lvl4)s image to easify
		int l5X = 680;
		int l5Y = 400;
		int l5W = l4W;
		int l5H = l4H;
			button_Lvl5 = new ImageButtons(l5X, l5Y, l5W, l5H, button_lvl4base, button_lvl4roll, button_lvl4down);
	// Buttons, Level6
		int l6X = (int)(random(1)*(width-120));
		int l6Y = (int)(random(1)*(height-100));
		int l6W = button_lvl4base.width;
		int l6H = button_lvl4base.height;
			button_Lvl6 = new ImageButtons(l6X, l6Y, l6W, l6H, button_lvl4base, button_lvl4roll, button_lvl4down);
	// Buttons, Level7 
		int l7X = (int)(random(1)*(width-120));
		int l7Y = (int)(random(1)*(height-100));
		// Integer division comes first, so a 150-pixel-wide image gives 150/100=1, then 1*70=70,
		// not 105.
		int l7W = button_lvl4base.width/100*70;
		int l7H = button_lvl4base.height/100*70;
			button_Lvl7 = new ImageButtons(l7X, l7Y, l7W, l7H, button_lvl4base, button_lvl4roll, button_lvl4down);
	// Buttons, Level8
		int l8X = (int)(random(1)*(width-120));
		int l8Y = (int)(random(1)*(height-100));
		// Same truncating rule at 40 percent: a 250-pixel image gives 2*40=80.
		int l8W = button_lvl4base.width/100*40;
		int l8H = button_lvl4base.height/100*40;
			button_Lvl8 = new ImageButtons(l8X, l8Y, l8W, l8H, button_lvl4base, button_lvl4roll, button_lvl4down);
	// Buttons, Level 9
		int l9X = (int)(random(1)*(width-120));
		int l9Y = (int)(random(1)*(height-100));
		// Same rule at 20 percent: a 250-pixel image gives 2*20=40.
		int l9W = button_lvl4base.width/100*20;
		int l9H = button_lvl4base.height/100*20;
			button_Lvl9 = new ImageButtons(l9X, l9Y, l9W, l9H, button_lvl4base, button_lvl4roll, button_lvl4down);
}



public void draw() {

	// Branch order is start, then win, then every other id, which is timed, including SCREEN_FAIL.
	if (dreamStatus == SCREEN_START) {
//		 Play sound
		if ( !playerHaukotus.isPlaying() ) {
			playerHaukotus.play();
		}
		background(0);
		image(bkg_Start, 0, 0);
		image(bkg_Title, 0, 0);
		// The help image is scaled into a 750x66 strip near the bottom.
		image(bkg_Help, 25, 530, 750, 66);
		
		button_Start.update();
		button_Start.display();
	} else if (dreamStatus == SCREEN_WIN) {
//		 Play sound
		if ( playerHuohotus.isPlaying() ) {
			playerHuohotus.pause();
		}
		// Runs every frame while the win screen is shown; mouseReleased rewinds the clip just
		// before entering this state.
		playerWakeup.play();
		image(bkg_Success, 0, 0);
		button_NextGame.update();
		button_NextGame.display();
	} else {
		// Despite its name, this value is in milliseconds.
		int diffSeconds = (millis()-milSecs);
		// milSecs changes only on a button click, so once the limit has passed this stays true.
		// The fail screen is then redrawn every frame until New Game is clicked.
		if (diffSeconds > stepSeconds) {
			dreamStatus = SCREEN_FAIL;
			if ( playerHuohotus.isPlaying() ) {
				playerHuohotus.pause();
			}
			image(bkg_Fail, 0, 0);
			button_NewGame.update();
			button_NewGame.display();
		} else {

		//		 Play sound
			if ( playerHaukotus.isPlaying() ) {
				playerHaukotus.pause();
			}
			// The breathing clip is only started when it is not already playing, so it is not
			// restarted every frame.
			if ( !playerHuohotus.isPlaying() ) {
				playerHuohotus.loop();
				playerHuohotus.play();
			}
			// Updating images, level by level
			if (dreamStatus == SCREEN_LVL1) {
				background(0);
				image(bkg_Lvl1, 0, 0);
				button_Lvl1.update();
				button_Lvl1.display();
			}
			if (dreamStatus == SCREEN_LVL2) {
				background(0);
				image(bkg_Lvl2, 0, 0);
				button_Lvl2.update();
				button_Lvl2.display();
			}
			if (dreamStatus == SCREEN_LVL3) {
				background(0);
				image(bkg_Lvl3, 0, 0);
				button_Lvl3.update();
				button_Lvl3.display();
			}
			if (dreamStatus == SCREEN_LVL4) {
				background(0);
				image(bkg_Lvl4, 0, 0);
				button_Lvl4.update();
				button_Lvl4.display();
			}
			if (dreamStatus == SCREEN_LVL5) {
				background(0);
				image(bkg_Lvl5, 0, 0);
				button_Lvl5.update();
				button_Lvl5.display();
			}
			if (dreamStatus == SCREEN_LVL6) {
				background(0);
				image(bkg_Lvl6, 0, 0);
				button_Lvl6.update();
				button_Lvl6.display();
			}
			if (dreamStatus == SCREEN_LVL7) {
				background(0);
				image(bkg_Lvl7, 0, 0);
				button_Lvl7.update();
				button_Lvl7.display();
			}
			if (dreamStatus == SCREEN_LVL8) {
				background(0);
				image(bkg_Lvl8, 0, 0);
				button_Lvl8.update();
				button_Lvl8.display();
			}
			if (dreamStatus == SCREEN_LVL9) {
				background(0);
				image(bkg_Lvl9, 0, 0);
				button_Lvl9.update();
				button_Lvl9.display();
			}
			
			// Text for informing the user
			textFont(fontti, 48);
			// Whole seconds left, each part truncated separately: a limit of 5000 ms with 1200 ms
			// elapsed gives 5-1=4, shown as "They are 4 steps behind you!".
			text("They are "+((stepSeconds/1000)-(millis()-milSecs)/1000) + " steps behind you!", 0, height-27);
		}
	}
}

// Close var which needs to close
public void stop() {
	// The players are closed before Minim itself is stopped, and the applet's own stop() runs
	// last.
	playerHaukotus.close();
	playerHuohotus.close();
	playerWakeup.close();
	minim.stop();
	super.stop();
}

// Processing 2 quits (Esc, exit()) through dispose() and never calls stop(), so dispose() runs it
public void dispose() {
	stop();
	super.dispose();
}


public void mouseReleased() {

	// Log time which user has
	int timeLeft = stepSeconds - (millis()-milSecs);
 	println("timeLeft: "+ timeLeft);
 	
// Different buttons depending on level which user plays
 	if (dreamStatus == SCREEN_START && button_Start.over()) {
 		// Start the game
		dreamStatus = SCREEN_LVL1;
		milSecs = millis();
	} else
	if (dreamStatus == SCREEN_FAIL && button_NewGame.over()) {
 		// Restart game
		dreamStatus = SCREEN_LVL1;
		milSecs = millis();
		// A restart puts the limit back to the 5000 ms starting value.
		stepSeconds = lvl1MilSecs;
	} else
	if (dreamStatus == SCREEN_WIN && button_NextGame.over()) {
 		// Restart game
		dreamStatus = SCREEN_LVL1;
		milSecs = millis();
		stepSeconds = lvl1MilSecs;
	} else
	if (dreamStatus == SCREEN_LVL1 && button_Lvl1.over()) {
 		// Level 1
		dreamStatus = SCREEN_LVL2;
		milSecs = millis();
		stepSeconds = timeLeft+4000;
	} else
	if (dreamStatus == SCREEN_LVL2 && button_Lvl2.over()) {
 		// Level 2
		dreamStatus = SCREEN_LVL3;
		milSecs = millis();
		stepSeconds = timeLeft+3000;
	} else
	if (dreamStatus == SCREEN_LVL3 && button_Lvl3.over()) {
 		// Level 3
		dreamStatus = SCREEN_LVL4;
		milSecs = millis();
		stepSeconds = timeLeft+3000;
	} else
	if (dreamStatus == SCREEN_LVL4 && button_Lvl4.over()) {
 		// Level 4
		dreamStatus = SCREEN_LVL5;
		milSecs = millis();
		stepSeconds = timeLeft+3000;
	}else
	if (dreamStatus == SCREEN_LVL5 && button_Lvl5.over()) {
 		// Level 5
		dreamStatus = SCREEN_LVL6;
		milSecs = millis();
		stepSeconds = timeLeft+2000;
	}else

	if (dreamStatus == SCREEN_LVL6 && button_Lvl6.over()) {
 		// Level 6
		dreamStatus = SCREEN_LVL7;
		milSecs = millis();
		stepSeconds = timeLeft+2000;
	} else
	if (dreamStatus == SCREEN_LVL7 && button_Lvl7.over()) {
 		// Level 7
		dreamStatus = SCREEN_LVL8;
		milSecs = millis();
		stepSeconds = timeLeft+2000;
	} else
	if (dreamStatus == SCREEN_LVL8 && button_Lvl8.over()) {
 		// Level 8
		dreamStatus = SCREEN_LVL9;
		milSecs = millis();
		// Unlike the other levels, this adds 1000 ms to the previous limit and ignores how much
		// time is left: a 7000 ms limit becomes 8000 however long the click took.
		stepSeconds = stepSeconds+1000;
	} else
	if (dreamStatus == SCREEN_LVL9 && button_Lvl9.over()) {
		// Level 9
		dreamStatus = SCREEN_WIN;
		// Rewind, so that the wake-up sound plays on every win and not only the first
		playerWakeup.rewind();
	}
	println("stepSeconds: "+ stepSeconds);
}

/**
 * An inner class, so mouseX, mouseY and mousePressed are the sketch's own fields.
 */
class Button {
	int x, y;
	int w, h;
	int basecolor, highlightcolor;
	int currentcolor;
	boolean over = false;
	boolean pressed = false;

	/**
	 * This relies on the over flag having been refreshed first, which update() does by calling
	 * over() before pressed().
	 */
	public boolean pressed() {
		if (over && mousePressed) {
			pressed = true;
  	} else {
    	pressed = false;
	}
	return pressed;
	}

	// Test if the cursor is over the box
	public boolean overRect(int rx, int ry, int rw, int rh) {
		// The edges are inclusive, so the hit box is one pixel wider and taller than w and h:
		// x=630 and w=100 accept mouseX from 630 to 730.
		if (mouseX >= rx && mouseX <= rx+rw &&
			mouseY >= ry && mouseY <= ry+rh) {
			return true;
	} else {
		return false;
	}
	}
}

class ImageButtons extends Button {
	PImage base;
	PImage roll;
	PImage downs;
	PImage currentimage;
	
	// Same constructor as for Buttons plus PImages for the three states; base, rollover and down
	ImageButtons(int ix, int iy, int iw, int ih, PImage ibase, PImage iroll, PImage idowns) {
		x = ix;
		y = iy;
		w = iw;
		h = ih;
		base = ibase;
		roll = iroll;
		downs = idowns;
		currentimage = base;
	}
	
	// Watches position and state and updates button accordingly
	public void update() {
		over();
		pressed();
		if (pressed) {
			currentimage = downs;
		} else if (over) {
			currentimage = roll;
		} else {
			currentimage = base;
		}
	}
	
	// Test if the cursor is over the box
	public boolean over() {
		// mouseReleased also calls this directly, so the click test uses the current cursor
		// position even if update() has not run this frame.
		if (overRect(x, y, w, h)) {
			over = true;
		} else {
			over = false;
		}
		return over;
	}
	
	public void display() {
		// The image is scaled to w by h, which is how the half-size and percentage sizes from
		// setup() take effect.
		image(currentimage, x, y, w, h);
	}

}

// Images
	String picFile_Start = "start.png";
	String picFile_Title = "title.png";
	String picFile_Help = "press_esc.png";
	String picFile_Fail = "failure.png";
	String picFile_Success = "success.png";
	String picFile_buttonStartB = "button_start_b.png";
	String picFile_buttonStartD = "button_start_d.png";
	String picFile_buttonStartR = "button_start_r.png";
	String picFile_buttonNewGameB = "button_new_game_b.png";
	String picFile_buttonNewGameD = "button_new_game_d.png";
	String picFile_buttonNewGameR = "button_new_game_r.png";
	String picFile_buttonNextGameB = "button_next_game_b.png";
	String picFile_buttonNextGameD = "button_next_game_d.png";
	String picFile_buttonNextGameR = "button_next_game_r.png";
// Levels
	// Level1
	String picFile_Lvl1 = "level1.png";
	String picFile_buttonLvl1B = "button_lvl1_b.png";
	String picFile_buttonLvl1D = "button_lvl1_d.png";
	String picFile_buttonLvl1R = "button_lvl1_r.png";
	// Level2
	String picFile_Lvl2 = "level2.png";
	String picFile_buttonLvl2B = "button_lvl2_b.png";
	String picFile_buttonLvl2D = "button_lvl2_d.png";
	String picFile_buttonLvl2R = "button_lvl2_r.png";
	// Level3
	String picFile_Lvl3 = "level3.png";
	String picFile_buttonLvl3B = "button_lvl3_b.png";
	String picFile_buttonLvl3D = "button_lvl3_d.png";
	String picFile_buttonLvl3R = "button_lvl3_r.png";
	// Level4
	String picFile_Lvl4 = "level4.png";
	String picFile_buttonLvl4B = "button_lvl4_b.png";
	String picFile_buttonLvl4D = "button_lvl4_d.png";
	String picFile_buttonLvl4R = "button_lvl4_r.png";
	// Level5
	String picFile_Lvl5 = "level5.png";
	/**
	 * The level 5 and 6 button names point at the level 4 image files.
	 */
	String picFile_buttonLvl5B = "button_lvl4_b.png";
	String picFile_buttonLvl5D = "button_lvl4_d.png";
	String picFile_buttonLvl5R = "button_lvl4_r.png";
	// Level6
	String picFile_Lvl6 = "level6.png";
	String picFile_buttonLvl6B = "button_lvl4_b.png";
	String picFile_buttonLvl6D = "button_lvl4_d.png";
	String picFile_buttonLvl6R = "button_lvl4_r.png";
	// Level7
	String picFile_Lvl7 = "level7.png";
	// Level8
	String picFile_Lvl8 = "level8.png";
	// Level9
	String picFile_Lvl9 = "level9.png";
// main
	static public void main(String _args[]) {
		// Launches the sketch by class name, so the string must match the class name exactly.
		PApplet.main(new String[] { "--bgcolor=#F0F0F0", "this_is_your_dream" });
	}
}

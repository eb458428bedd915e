/*
 * Draws a static intro screen once, in the constructor, into the canvas buffer and flushes it: a
 * dark green fill, a background image, the title and a few lines of text stacked downward by font
 * heights.
 */
import constants.Game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class WelcomeScreen extends GameCanvas {

	public WelcomeScreen() {
		super(true);
		Graphics g = getGraphics();
        try {
            // The image loads before anything is drawn, so if loading throws, the catch leaves the
            // buffer undrawn.
            Image tlo=Image.createImage("/robot-bg-intro.png");
            g.setColor(0,73,0);  //ciemnozielone tlo
            g.fillRect(0, 0, getWidth(), getHeight());
            // Anchor 0 means top-left, so the image's left edge sits at the screen's horizontal
            // centre.
            g.drawImage(tlo, getWidth()/2 , 0, 0);

            //wypisywanie napisz
            g.setColor(255,255,255);
            Font tytulowa=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_UNDERLINED , Font.SIZE_LARGE);
            g.setFont( tytulowa );
            // odstep is the running baseline; the medium-font lines advance by the title font's
            // height, and the small lines by the medium font's height.
            int odstep=10;
            g.drawString(Game.TITLE,5, odstep, Graphics.TOP | Graphics.LEFT);
            Font normalna=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD , Font.SIZE_MEDIUM);
            g.setColor(0xbcee68);
            g.setFont( normalna );
            odstep+=tytulowa.getHeight();
            g.drawString(" ",2, odstep, Graphics.LEFT | Graphics.BASELINE);
            odstep+=2*tytulowa.getHeight();
            g.drawString(" Welcome in", 2,odstep , Graphics.LEFT | Graphics.BASELINE);
            odstep+=tytulowa.getHeight();
            g.drawString(" the game!", 4, odstep, Graphics.LEFT | Graphics.BASELINE);
            g.setFont( Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD , Font.SIZE_SMALL) );
            odstep+=3*normalna.getHeight();
            g.drawString("Your comments", 2, odstep, Graphics.LEFT | Graphics.BASELINE);
            odstep+=normalna.getHeight();
            g.drawString("could help me improve", 2, odstep, Graphics.LEFT | Graphics.BASELINE);
            odstep+=normalna.getHeight();
            g.drawString("it. :)", 2, odstep, Graphics.LEFT | Graphics.BASELINE);
            odstep+=normalna.getHeight();
            flushGraphics();
        } catch (Exception e) { }
	}

}

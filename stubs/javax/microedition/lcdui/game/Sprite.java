/*
 * Stand-in for MicroEmulator 2.0.4's javax.microedition.lcdui.game.Sprite, written from the MIDP 2.0
 * Sprite contract and the game's calls. The host's own Sprite picks frames by rows where it means
 * columns, reads outside the frame in its pixel-level collidesWith for mirrored and 180-degree
 * sprites (the game thread dies at the first enemy move), and moves the reference pixel in
 * setTransform. This class comes before MicroEmulator on the classpath of the start and of the
 * tests and is kept out of the MIDlet jar. Only the members the game calls are here, with paint,
 * which LayerManager calls.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private Image image;
	private int[] pixels;
	private int frameWidth, frameHeight, frameCount;
	private int[] sequence;
	private boolean customSequence;
	private int sequenceIndex;
	private int refX, refY;
	private int transform = TRANS_NONE;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		setImage(image, frameWidth, frameHeight);
	}

	/** Frames are cut left to right, then down; the reference pixel stays where it is on screen. */
	public void setImage(Image img, int frameWidth, int frameHeight) {
		int count = (img.getWidth() / frameWidth) * (img.getHeight() / frameHeight);
		int refScreenX = getX() + transformedRefX(), refScreenY = getY() + transformedRefY();
		if (count < frameCount) {
			customSequence = false;
			sequenceIndex = 0;
		}
		image = img;
		pixels = new int[img.getWidth() * img.getHeight()];
		img.getRGB(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		frameCount = count;
		if (!customSequence) {
			sequence = new int[count];
			for (int i = 0; i < count; i++) sequence[i] = i;
		}
		resize(refScreenX, refScreenY);
	}

	public void defineReferencePixel(int x, int y) {
		refX = x;
		refY = y;
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		customSequence = true;
		sequenceIndex = 0;
	}

	public void nextFrame() {
		sequenceIndex = (sequenceIndex + 1) % sequence.length;
	}

	public void setFrame(int index) {
		sequenceIndex = index;
	}

	/** The current index in the frame sequence. */
	public final int getFrame() {
		return sequenceIndex;
	}

	/** Keeps the reference pixel where it is on screen. */
	public void setTransform(int transform) {
		int refScreenX = getX() + transformedRefX(), refScreenY = getY() + transformedRefY();
		this.transform = transform;
		resize(refScreenX, refScreenY);
	}

	public final void paint(Graphics g) {
		g.drawRegion(image, frameLeft(), frameTop(), frameWidth, frameHeight, transform, getX(), getY(),
				Graphics.TOP | Graphics.LEFT);
	}

	/** Pixel level: an opaque pixel of this frame lies on an opaque pixel of the other's frame. */
	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!isVisible() || !s.isVisible()) return false;
		int left = Math.max(getX(), s.getX()), top = Math.max(getY(), s.getY());
		int right = Math.min(getX() + getWidth(), s.getX() + s.getWidth());
		int bottom = Math.min(getY() + getHeight(), s.getY() + s.getHeight());
		if (left >= right || top >= bottom) return false;
		if (!pixelLevel) return true;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (opaqueAt(x, y) && s.opaqueAt(x, y)) return true;
			}
		}
		return false;
	}

	private void resize(int refScreenX, int refScreenY) {
		boolean turned = transform == TRANS_ROT90 || transform == TRANS_ROT270
				|| transform == TRANS_MIRROR_ROT90 || transform == TRANS_MIRROR_ROT270;
		setSize(turned ? frameHeight : frameWidth, turned ? frameWidth : frameHeight);
		setPosition(refScreenX - transformedRefX(), refScreenY - transformedRefY());
	}

	private int transformedRefX() {
		return transformX(transform, refX, refY, frameWidth, frameHeight);
	}

	private int transformedRefY() {
		return transformY(transform, refX, refY, frameWidth, frameHeight);
	}

	/** Whether the pixel at screen point (x, y), inside this sprite, is opaque in its current frame. */
	private boolean opaqueAt(int x, int y) {
		// The inverse of each transform is itself, but for the two quarter turns.
		int inverse = transform == TRANS_ROT90 ? TRANS_ROT270 : transform == TRANS_ROT270 ? TRANS_ROT90 : transform;
		int localX = x - getX(), localY = y - getY();
		int frameX = transformX(inverse, localX, localY, getWidth(), getHeight());
		int frameY = transformY(inverse, localX, localY, getWidth(), getHeight());
		return (pixels[(frameTop() + frameY) * image.getWidth() + frameLeft() + frameX] >>> 24) != 0;
	}

	/** Where the current frame starts in the image, whose frames run left to right, then down. */
	private int frameLeft() {
		return sequence[sequenceIndex] % (image.getWidth() / frameWidth) * frameWidth;
	}

	private int frameTop() {
		return sequence[sequenceIndex] / (image.getWidth() / frameWidth) * frameHeight;
	}

	/** Where pixel (x, y) of a w x h area lands after the transform. */
	private static int transformX(int transform, int x, int y, int w, int h) {
		switch (transform) {
		case TRANS_ROT90: case TRANS_MIRROR_ROT90: return h - 1 - y;
		case TRANS_ROT180: case TRANS_MIRROR: return w - 1 - x;
		case TRANS_ROT270: case TRANS_MIRROR_ROT270: return y;
		default: return x;
		}
	}

	private static int transformY(int transform, int x, int y, int w, int h) {
		switch (transform) {
		case TRANS_ROT90: case TRANS_MIRROR_ROT270: return x;
		case TRANS_ROT180: case TRANS_MIRROR_ROT180: return h - 1 - y;
		case TRANS_ROT270: case TRANS_MIRROR_ROT90: return w - 1 - x;
		default: return y;
		}
	}
}

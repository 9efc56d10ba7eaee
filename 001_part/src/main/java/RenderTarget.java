/*
 * Declares a drawing surface that can be offset, clipped, filled, read and written per pixel, and
 * attached to an AWT component.
 */
import java.awt.Component;

public interface RenderTarget
{

	public void setOffset(int xOffset, int yOffset);

	public void fillRect(int width, int height, int colour) throws Exception;

	public void setClip(int maxX, int maxY);

	public int getPixel(int x, int y);

	public void setPixels(int length, int[] pixels);

	public void attachTo(Component component, boolean singleX, int width, int height)
			throws Exception;

}

/*
 * Starts the program: constructing Stock builds the main Book window, keeps its size within the
 * screen, centers it and shows it.
 */
package ambar;

import java.awt.Dimension;
import java.awt.Toolkit;

public class Stock implements Runnable
{
    /**
     * With false, validate keeps the frame's own size instead of packing it to its preferred size.
     */
    private boolean packFrame = false;
    public Stock()
    {
        // Runs on the constructing thread; no new thread is started despite Runnable.
        run();
    }
    public static void main(String[] args)
    {
        try
        {
            new Stock();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public void run()
    {
        Book frame = new Book();
        if(packFrame)
        {
            frame.pack();
        }
        else
        {
            frame.validate();
        }
        //Определяем размеры экрана дисплея
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        // Example: with a 1024x768 screen and an 800x600 frame, the origin is (112, 84); the
        // clamping above keeps both offsets non-negative.
        frame.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }
}

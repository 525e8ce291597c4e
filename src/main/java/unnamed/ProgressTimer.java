/*
 * Tracks progress that rises linearly from 0 to max over duration milliseconds from construction;
 * each update recomputes it from elapsed time and clears running once max is reached.
 */
package unnamed;

public final class ProgressTimer
{
    public int progress = 0;
    public int max = 0;
    private int duration = 0;
    private long startTime;
    public boolean running = false;

    public ProgressTimer(int duration, int maxValue)
    {
        max = maxValue;
        progress = 0;
        this.duration = duration;
        this.startTime = System.currentTimeMillis();
        running = true;
    }

    public final void update()
    {
        long deltaTime = System.currentTimeMillis() - startTime;
        // Multiplies in long before dividing so large elapsed times do not overflow; for example
        // duration 2000, max 100 and 500 ms elapsed give 25.
        progress = (int)((deltaTime * max) / duration);
        if (progress >= max)
        {
            progress = max;
            running = false;
        }
    }
}

/*
 * Time-based progress: position moves from 0 toward ±total over about duration ms and slows down
 * near the end. Callers must call update repeatedly; it clears running once the end is reached.
 */
package unnamed;

public final class ProgressAnimator {
	public int position = 0;
	public int total = 0;
        private int direction;
        private int duration = 0;
        private long startTime;
	public boolean running = false;

	public ProgressAnimator(int durationTime, int totalSteps) {
            direction = totalSteps > 0?  1 : -1;
            total = Math.abs(totalSteps); 
            position = 0;
            duration = durationTime;
            startTime = System.currentTimeMillis();
            running = true;
        }

	public final void update(){
        double progressPercent;
        // Integer arithmetic, so duration must be non-zero. When elapsed equals duration, the
        // value is 90; past 80 the excess is divided by 5, giving 82, which makes position equal
        // total.
        progressPercent = (System.currentTimeMillis() - startTime) * 90 / duration;
        if(progressPercent>80) {
        // slow down past 80
        double leftover = progressPercent-80;
          leftover /=  5;
        progressPercent=leftover+80;
        }
        position = (int)(progressPercent*total/82.0);
        if(position>= total) {
          position = total;
          running=false;
        }
        // The sign is applied after clamping, so a negative totalSteps ends at -total.
        position = direction*position;
      }

      public static void sleep(int millis) {
        try {
          Thread.sleep(millis);
        } catch(InterruptedException ie) {}
      }

      // runs a 100-step animation for the given time, stopping early when the handler asks to
     public static void animate(int duration, AbortCheck abortHandler) {
      ProgressAnimator animation = 
        new ProgressAnimator(duration, 100);
      while(animation.running) {
        animation.update();
        // Checked after each update and before the 10 ms sleep.
        if(abortHandler.shouldAbort())
          break;
        ProgressAnimator.sleep(10);
      }
    }

 }

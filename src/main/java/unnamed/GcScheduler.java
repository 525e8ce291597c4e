/*
 * Runs System.gc() every 14 seconds on its own thread. start() spawns a new thread, and the static
 * gcThread field lets only the newest thread keep looping. Setting finished stops the loop after
 * the current sleep.
 */
package unnamed;

public final class GcScheduler implements Runnable {
	public boolean finished = false;
	private static Thread gcThread = null;
	public final void run(){

      Thread thisThread = Thread.currentThread();
      gcThread = thisThread;
      while (true) {
        try {
          if(gcThread != thisThread) break; // a newer thread has taken over

          System.gc();
          Thread.sleep(14000);
          if(finished) break;

        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
	}
	public final void start(){
      finished = false;
      Thread thread = new Thread(this);
      thread.start();
	}
}

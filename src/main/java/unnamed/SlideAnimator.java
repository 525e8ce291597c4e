package unnamed;

public final class SlideAnimator {

	private ProgressAnimator animator;
	private int state = 0;
	public boolean running;
	public int position;

	private int t, t2, t3;

private int d1,d2,d3;

  /**
   * Example with infoHeight 40: d2=70 and d3=30, so the slide settles at d1-70+30, which equals
   * slideHeight. The first phase always takes 300 ms.
   */
  public SlideAnimator(int state, int slideHeight, int infoHeight, int slideTime) {
    this.t = 300;
    this.t2 = slideTime;
    this.t3 = slideTime;

    d1 = slideHeight + infoHeight;

    d2 = (infoHeight) + infoHeight*3/4;
    d3 = infoHeight*3/4;

    this.running = true;
    this.state = 0;

  }

	// slides in, pulls back, then settles
	public final void update(){

		if(animator==null) animator = new ProgressAnimator(t,d1);

		if(state==0 && !animator.running){
			animator = new ProgressAnimator(t2,d2);
			state = 1;
		}

		if(state==1 && !animator.running){
			animator = new ProgressAnimator(t3,d3);
			state = 2;
		}

		// running is cleared only once the third phase's animator has finished.
		if(!animator.running) running = false;

		animator.update();
		position = animator.position;

		if(state==1) position = d1 - position;
		if(state==2) position = d1 - d2 + position;

	}
}

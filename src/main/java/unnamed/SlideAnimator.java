package unnamed;

public final class SlideAnimator {

	private ProgressAnimator animator;
	private int state = 0;
	public boolean running;
	public int position;

	private int slideInTime, pullBackTime, settleTime;

private int slideInDistance,pullBackDistance,settleDistance;

  /**
   * Example with infoHeight 40: pullBackDistance=70 and settleDistance=30, so the slide settles
   * at slideInDistance-70+30, which equals slideHeight. The first phase always takes 300 ms.
   */
  public SlideAnimator(int state, int slideHeight, int infoHeight, int slideTime) {
    this.slideInTime = 300;
    this.pullBackTime = slideTime;
    this.settleTime = slideTime;

    slideInDistance = slideHeight + infoHeight;

    pullBackDistance = (infoHeight) + infoHeight*3/4;
    settleDistance = infoHeight*3/4;

    this.running = true;
    this.state = 0;

  }

	// slides in, pulls back, then settles
	public final void update(){

		if(animator==null) animator = new ProgressAnimator(slideInTime,slideInDistance);

		if(state==0 && !animator.running){
			animator = new ProgressAnimator(pullBackTime,pullBackDistance);
			state = 1;
		}

		if(state==1 && !animator.running){
			animator = new ProgressAnimator(settleTime,settleDistance);
			state = 2;
		}

		// running is cleared only once the third phase's animator has finished.
		if(!animator.running) running = false;

		animator.update();
		position = animator.position;

		if(state==1) position = slideInDistance - position;
		if(state==2) position = slideInDistance - pullBackDistance + position;

	}
}

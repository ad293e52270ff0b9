package app.startup;

/**
 * Step of the startup animation sequence, handled by AnimationStepListener.
 *
 * Step 0: loadingProgress fade-out finished.
 * Step 1: bottomImage fade-in finished.
 * Step 2: loadingView fade-out finished.
 */
public final class AnimationStep {
    /**
     * Step number that AnimationStepListener branches on, paired with its task.
     */
    public final int step;
    public final StartupTask task;

    public AnimationStep(StartupTask task, int step) {
        this.step = step;
        this.task = task;
    }
}

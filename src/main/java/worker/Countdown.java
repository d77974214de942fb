package worker;

/**
 * Wall-clock timer that the run loop polls once per frame.
 */
public class Countdown {

    long startTime = System.currentTimeMillis();

    /**
   How long the countdown timer runs, in milliseconds.
     * @uml.property  name="duration"
     */
    int duration;

    /**
   Returns the state of the countdown timer.
   @return true if this countdown timer is still running;
   false if this countdown timer should be stopped.
     */
    boolean isRunning() {
        // True while elapsed time is below duration. Before any start the duration is 0, so this
        // is false.
        return (System.currentTimeMillis() - startTime < duration);
    }

    /**
     * Restarts the timer. Example: start(2000) at time t keeps it running until just before t +
     * 2000.
     */
    void start(int duration) {
        this.duration = duration;
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns the amount of time that countdown runs, in milliseconds.
     * @return   the amount of time that countdown runs, in milliseconds.
     * @uml.property  name="duration"
     */
    int getDuration() {
        return duration;
    }
}

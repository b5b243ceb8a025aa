/*
 * Runs a BackgroundTask on its own thread while the screen is shown, then reports the outcome on
 * the display thread. When the task ends, or at once if there is none, finish() sends
 * successCommand or failureCommand to the listener if one is set. Without a listener, a successful
 * task shows the alert before returnScreen, and every other case goes back.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

final public class ProgressScreen extends BaseScreen {

	public BackgroundTask task = null;

	private Thread worker = null;

	private Displayable returnScreen;

	private Alert alert;

	public static final Command successCommand = new Command("Success", Command.OK, 0);

	public static final Command failureCommand = new Command("Failure", Command.OK, 0);

	public ProgressScreen(Display display) throws IllegalArgumentException {
		super(display);
	}

	public final void showNotify() {
		super.showNotify();

		if(task != null) {
			// worker stays non-null while a task runs, so showing the screen again does not start
			// a second thread.
			if(worker == null){
				worker = new Thread(new Runnable() {
					private final BackgroundTask task = ProgressScreen.this.task;

					{
						if(task == null) {
							throw new IllegalArgumentException("Task parameter cannot be null");
						}
					}

					public void run() {
						try {
							task.run();
						} finally {
							// Because of the finally, finish() runs even if the task throws;
							// callSerially moves it onto the display thread.
							display.callSerially(new Runnable() {

							public void run() {
								worker = null;
								finish();
							}
						});
						}
					}
				});

				worker.start();
			}
		} else {
			// If we have no tasks - pop up immediately
			super.display.callSerially(new Runnable() {
				public void run() {
					finish();
				}
			});
		}
	}

	private void finish() {
		if(listener != null) {
			if( task != null && task.succeeded()) {
				listener.commandAction(successCommand, this);
			} else {
				listener.commandAction(failureCommand, this);
			}
			return;
		} else if(task != null && task.succeeded() && returnScreen != null) {
			showAlert(display, alert, returnScreen);
			return;
		}
		goBack();
	}

}

package unnamed;

/**
 * Runs an Action and remembers whether its last run ended without a throw.
 */
public final class BackgroundTask {

	private Action action = null;

	private boolean succeeded = false;

	public final void setAction(Action action) {
		this.action = action;
	}

	public final void run() {
		succeeded = false;
		try {
			action.run();
			succeeded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final boolean succeeded() {
		return succeeded;
	}

}

package unnamed;

/** The exit dialog's answers; each screen overrides the ones its dialog offers. */
public interface ExitDialogListener {
    default void onExit() {
    }

    default void onSave() {
    }

    default void onCancel() {
    }
}

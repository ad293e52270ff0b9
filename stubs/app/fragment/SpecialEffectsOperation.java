// Stand-in for the fragment library's SpecialEffectsController.Operation (package-private in
// androidx.fragment.app), whose cancellation listener is a role of app.core.Wrapper.
// Only the member Wrapper calls.
package app.fragment;

public class SpecialEffectsOperation {
    public boolean canceled;

    public void cancel() {
        canceled = true;
    }
}

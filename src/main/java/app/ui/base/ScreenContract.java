/*
 * Empty marker interface shared by BaseActivity, BaseFragment and BaseDialogFragment.
 */
package app.ui.base;

public interface ScreenContract {
}

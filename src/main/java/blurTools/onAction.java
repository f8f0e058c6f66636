package blurTools;

/**
 * Single-method callback run once an action, such as an interstitial, is over.
 */
public interface onAction {
    void action();
}

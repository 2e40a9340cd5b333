/*
 * Lets a container supply the hint text for the input fields inside it.
 */
package ui.actionbar;

/**
 * A parent view that supplies the hint text of the input fields inside it.
 */
public interface HintProvider {
    CharSequence getHintText();
}

/*
 * A Spinner that reports setSelection calls to an optional ISpinnerListener, but only when the
 * position changes.
 */
package se.bratenia.mlearning.interaction.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import se.bratenia.mlearning.interaction.impl.ISpinnerListener;

public class CustomSpinner extends Spinner {

  private ISpinnerListener listener;

  public CustomSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setSelection(int position) {
    // Checked before calling super, because afterwards the selection already equals the argument.
    // For example, with 2 selected, setSelection(2) sends nothing and setSelection(3) sends 3.
    boolean sameSelected = position == getSelectedItemPosition();
    super.setSelection(position);
    if (listener != null && !sameSelected)
      listener.onItemSelected(position);
  }

  public void setListener(ISpinnerListener listener) {
    this.listener = listener;
  }
}

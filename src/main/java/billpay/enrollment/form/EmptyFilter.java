package billpay.enrollment.form;

import android.widget.Filter;

// Never filters, so a drop-down keeps showing all of its options
public final class EmptyFilter extends Filter
{
  @Override
  public final FilterResults performFiltering(CharSequence constraint)
  {
    // Returning null publishes no results, so the adapter keeps its full option list.
    return null;
  }

  @Override
  public final void publishResults(CharSequence constraint, FilterResults results) {

  }
}

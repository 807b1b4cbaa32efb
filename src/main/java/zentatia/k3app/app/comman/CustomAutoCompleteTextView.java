package zentatia.k3app.app.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

/**
 * Suggests every item its adapter holds: the server has already matched them to the text, and
 * the adapter's own filter would drop them all.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        onFilterComplete(getAdapter() == null ? 0 : getAdapter().getCount());
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        if (enoughToFilter()) {
            performFiltering(getText(), 0);
        }
    }
}

/*
 * Shows each suggestion's value in a one-line row and passes the tapped suggestion back to the
 * hosting screen. The adapter keeps the list it was given rather than a copy, so later edits to
 * that list are what the rows read.
 */
package sa.seldetro.app.gamingcommerce.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueModel;

/**
 * Lists the search suggestions; tapping one hands it to SearchActivity.setResult.
 */
public class AutoCompletionAdapter extends RecyclerView.Adapter<AutoCompletionAdapter.ViewHolder> {
    private Context context;
    private ArrayList<KeyValueModel> list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView value_tv;

        public ViewHolder(View view) {
            super(view);
            this.value_tv = (TextView) view.findViewById(R.id.auto_completion_row_value_tv);
        }
    }

    /**
     * The context must be a SearchActivity, because the click handler casts it to one; any other
     * context inflates rows but throws ClassCastException on the first tap.
     */
    public AutoCompletionAdapter(Context context, ArrayList<KeyValueModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.auto_completion_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new click listener is set on every bind because holders are recycled; each bind
        // replaces the old listener, so a tap always reports the item now shown, not the one first
        // bound to that holder.
        final KeyValueModel item = list.get(position);
        holder.value_tv.setText(item.getValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) context).setResult(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

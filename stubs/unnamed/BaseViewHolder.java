package unnamed;

import android.view.View;

/** Stand-in for RecyclerView.ViewHolder (R8 name BaseViewHolder): the row's view. */
public class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}

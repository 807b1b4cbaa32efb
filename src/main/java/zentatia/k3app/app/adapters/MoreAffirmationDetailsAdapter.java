/*
 * Lists affirmations as cards with a shortened description and a remote image, and opens
 * VideoPlayer for the tapped card. Unlike CategoryDetailsAdapter, the whole card is the click
 * target and no subscription check comes before playback.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import zentatia.k3app.app.R;
import zentatia.k3app.app.VideoPlayer;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.comman.Constants;

public class MoreAffirmationDetailsAdapter extends RecyclerView.Adapter<MoreAffirmationDetailsAdapter.ItemViewHolder> {

    private Context context;
    public List<AffirmationDetails> Itemlist;

    public MoreAffirmationDetailsAdapter(Context context, List<AffirmationDetails> itemlist) {
        this.context = context;
        Itemlist = itemlist;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblDescription,lblAudioLink;
        public ImageView imgCategory;

        public ItemViewHolder(View view) {
            super(view);
            lblDescription = view.findViewById(R.id.lblDescription);
            imgCategory = view.findViewById(R.id.imgCategory);
            this.view = view;
            // The listener is attached once per holder and takes the item index from the row tag
            // written in onBindViewHolder.
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    AffirmationDetails details = Itemlist.get(position);
                    // Sends the id, video link, description and audio link under the same keys as
                    // CategoryDetailsAdapter, so both lists open the player with the same data.
                    context.startActivity(new Intent(context, VideoPlayer.class).
                            putExtra("VideoId",details.getId()).
                            putExtra("VideoLink",details.getVideoLink()).
                            putExtra("Description",details.getDescription()).
                            putExtra("AudioLink",details.getAudioLink()));

                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_affirmation_details_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AffirmationDetails master = Itemlist.get(position);

        // A description of 200 characters or more shows its first 200 characters plus " ....", so
        // 320 characters become 205. A shorter text is shown whole.
        if (master.getDescription().length()>=200){
            holder.lblDescription.setText(master.getDescription().substring(0,200) + " ....");
        }else
            holder.lblDescription.setText(master.getDescription());

        // Rewritten on every bind because recycled holders otherwise keep an old position.
        holder.view.setTag(position);
        // The placeholder and the error image are the same ic_no_image drawable, so a failed load
        // looks like a card without a picture.
        Picasso.with(context).load(Constants.serverImages + master.getCategoryImage())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_no_image))
                .error(context.getResources().getDrawable(R.drawable.ic_no_image))
                .into(holder.imgCategory);
    }

    @Override
    public int getItemCount() {
        return Itemlist.size();
    }
}

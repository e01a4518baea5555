/*
 * Shows a list of menu option labels in a RecyclerView and picks each row's icon and click action
 * by comparing its label with localized string resources. updateOptions replaces the whole array
 * and redraws every row. A click on a matched row calls the matching MenuActions method and then
 * the listener's onDone. The gif row first checks the network and shows a toast when offline. The
 * handler and listener are passed in at bind time, so changing them affects only rows bound
 * afterwards.
 */
package app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppUtils
import app.util3.UiUtils
import com.callevik.android.R

class MenuAdapter : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {
    /**
     * This is the array that getItemCount and onBindViewHolder read. Assigning it directly does
     * not notify the adapter, unlike updateOptions.
     */
    var options = emptyArray<String>()
    private val optionList = ArrayList<String>()

    /**
     * Null here means the per-option calls are skipped, but onDone still runs.
     */
    private var clickHandler: MenuActions? = null

    private var actionListener: MenuActionListener? = null

    init {
        optionList.addAll(options)
    }

    /**
     * Rebinds all rows, with no item-level change detection.
     */
    fun updateOptions(options: Array<String>) {
        this.options = options
        notifyDataSetChanged()
    }

    fun setActionListener(listener: MenuActionListener?) {
        this.actionListener = listener
    }

    fun setClickHandler(handler: MenuActions?) {
        this.clickHandler = handler
    }

    /**
     * Fired after a matched option's action runs, or, for gif, only when online.
     */
    fun interface MenuActionListener {
        fun onDone()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdapter.MenuViewHolder {
        return MenuViewHolder.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: MenuAdapter.MenuViewHolder, position: Int) {
        // Each bind captures the handler and listener current at that moment.
        options[position]?.let { holder.bind(it, actionListener, clickHandler) }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object Factory {
            val layoutRes = R.layout.item_menu

            fun create(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int): MenuViewHolder {
                // attachToRoot is false because RecyclerView adds the view to the parent itself.
                val itemView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                return MenuViewHolder(itemView)
            }
        }

        /**
         * A label matching none of the strings only sets the title. A recycled view then keeps
         * whatever icon and click listener it had from its previous binding.
         */
        fun bind(item: String, actionListener: MenuActionListener?, clickHandler: MenuActions?) {
            itemView.findViewById<TextView>(R.id.tvTitle).apply { text = item }

            // Labels must equal the localized strings exactly. Branches are tested in order, so
            // the first equal string wins.
            when (item) {
                itemView.context.getString(R.string.document) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_file)) }
                    // The action runs before onDone, so the handler acts before the listener is
                    // told the menu is finished.
                    itemView.setOnClickListener {
                        clickHandler?.onDocumentSelected()
                        actionListener?.onDone()
                    }
                }

                itemView.context.getString(R.string.camera) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_camera)) }
                    itemView.setOnClickListener {
                        clickHandler?.onCameraSelected()
                        actionListener?.onDone()
                    }
                }

                itemView.context.getString(R.string.gallery) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_gallery)) }
                    itemView.setOnClickListener {
                        clickHandler?.onGallerySelected()
                        actionListener?.onDone()
                    }
                }

                itemView.context.getString(R.string.audio) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_audio)) }
                    itemView.setOnClickListener {
                        clickHandler?.onAudioClick()
                        actionListener?.onDone()
                    }
                }

                itemView.context.getString(R.string.video) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_video)) }
                    itemView.setOnClickListener {
                        clickHandler?.onVideoClicked()
                        actionListener?.onDone()
                    }
                }

                itemView.context.getString(R.string.gif) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_gif_menu)) }
                    itemView.setOnClickListener {
                        // When offline, onGifClicked and onDone are both skipped, and the user
                        // only sees the toast.
                        if (AppUtils.isNetworkConnected()) {
                            clickHandler?.onGifClicked()
                            actionListener?.onDone()
                        } else {
                            UiUtils.showShortToastResource(R.string.no_internet_available_check_your_internet_connection)
                        }
                    }
                }

                itemView.context.getString(R.string.location) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_location_48)) }
                    itemView.setOnClickListener {
                        clickHandler?.onLocationClicked()
                        actionListener?.onDone()
                    }
                }

                // Unlike the other branches, this one calls openPoll, and its string resource name
                // is capitalised.
                itemView.context.getString(R.string.Poll) -> {
                    itemView.findViewById<ImageView>(R.id.ivIcon)
                        .apply { setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_poll_icon)) }
                    itemView.setOnClickListener {
                        clickHandler?.openPoll()
                        actionListener?.onDone()
                    }
                }
            }
        }
    }
}

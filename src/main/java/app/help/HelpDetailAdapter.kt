/*
 * RecyclerView adapter that shows help questions as an accordion. Each row shows a question and,
 * when expanded, its answer converted from HTML to plain text. A click on a row's title updates
 * two positions shared by all rows and redraws the list. Each bind then reads those positions to
 * set that row's answer visibility and arrow rotation, so at most one answer is open at a time.
 */
package app.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.priratix.R
import search.HelpItem

class HelpDetailAdapter(private val context: Context, private val items: ArrayList<HelpItem>) : RecyclerView.Adapter<HelpDetailAdapter.HelpDetailViewHolder>() {

    private val inflater: LayoutInflater

    /**
     * Both stay -1 until the first click. After that, selectedPosition is the last row clicked,
     * and expandedPosition is that row or -1 when it was just collapsed.
     */
    private var selectedPosition = -1
    private var expandedPosition = -1

    init {
        this.inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    class HelpDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val questionView: TextView = itemView.findViewById(R.id.tvHelpDetailQues)
        val answerView: TextView = itemView.findViewById(R.id.tvHelpDetailAns)
        val questionTitleLayout: RelativeLayout = itemView.findViewById(R.id.llQuestionTitle)
        val arrowView: ImageView = itemView.findViewById(R.id.ivDetailArrow)
    }

    private fun onItemClicked(position: Int) {
        this.selectedPosition = position
        // A click on the expanded row collapses it; any other click expands the clicked row.
        this.expandedPosition = if (this.expandedPosition == position) -1 else position
        // Every row is rebound, because opening one row must also close the row that was open
        // before.
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HelpDetailViewHolder, position: Int) {
        var helpItem: HelpItem?
        try {
            helpItem = this.items[position]
            holder.questionView.text = helpItem.question
            // The answer must not be null. A null answer throws inside the try, so this row's
            // answer text is not updated. The trim removes edge characters up to and including
            // space, such as trailing newlines.
            holder.answerView.text = HtmlCompat.fromHtml(helpItem.answer!!, 0).toString().trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Example: row 2 is open and row 5 is clicked. Both positions become 5, so row 5 opens and
        // row 2 falls into the inner else and closes. A second click on row 5 sets
        // expandedPosition to -1 and closes it.
        if (this.selectedPosition > -1) {
            if (this.selectedPosition == position) {
                // A rebind keeps the state that the last click set.
                if (this.expandedPosition != position) {
                    holder.answerView.visibility = View.GONE
                    holder.arrowView.rotation = 0f
                } else {
                    holder.answerView.visibility = View.VISIBLE
                    holder.arrowView.rotation = 270f
                }
            } else {
                holder.answerView.visibility = View.GONE
                holder.arrowView.rotation = 0f
            }
        } else {
            holder.arrowView.rotation = 0f
            holder.answerView.visibility = View.GONE
        }

        holder.questionTitleLayout.setOnClickListener { this.onItemClicked(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpDetailViewHolder {
        val view = this.inflater.inflate(R.layout.inflator_item_help_detail, parent, false)
        return HelpDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}

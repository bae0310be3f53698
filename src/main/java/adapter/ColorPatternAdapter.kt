package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemColorListBinding
import interfaces.ColorPatternListener

/**
 * The palette: each row shows one colour resource, and a border marks the selected one.
 * selectedPosition -1 marks none.
 */
class ColorPatternAdapter(
    private val context: Context,
    private val colorResIds: IntArray,
    private val listener: ColorPatternListener,
    private var selectedPosition: Int
) : RecyclerView.Adapter<ColorPatternAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemColorListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemColorListBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = colorResIds.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.ivColors.setColorFilter(ContextCompat.getColor(context, colorResIds[position]))
        holder.binding.ivBorder.visibility =
            if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val tapped = holder.bindingAdapterPosition
            setSelectedPosition(tapped)
            notifyItemChanged(tapped)
            listener.onColorSelected(tapped)
        }
    }

    /**
     * Rebinds the row that loses the border; the caller rebinds the new one.
     */
    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous >= 0) {
            notifyItemChanged(previous)
        }
    }

    fun clearSelection() {
        setSelectedPosition(-1)
    }
}

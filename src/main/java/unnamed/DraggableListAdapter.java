/*
 * Base RecyclerView adapter for a reorderable list with stable ids. Subclasses supply each item's
 * id and their own binding, while this class holds the backing list, moves or swaps entries, and
 * hides the row whose id is marked as being dragged. Each view holder wires its drag handle to a
 * long-press listener that is set on the adapter, given to holders in bindItem and removed when
 * they are recycled. That listener decides whether a press or touch starts a drag; otherwise the
 * holder's click, long-click and touch hooks receive the event. Both the dragging id and the
 * target id are set from outside, and binding reads only the dragging id.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DraggableListAdapter<T, VH extends DraggableListAdapter.DraggableViewHolder> extends RecyclerView.Adapter {
  protected List<T> items;
  /**
   * NO_ID means no row is hidden; bindItem compares each row's id with this value.
   */
  private long draggingItemId = RecyclerView.NO_ID;
  private long targetItemId = RecyclerView.NO_ID;
  private OnItemLongPressListener longPressListener;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Unchecked cast, so every holder created by the subclass must be of its VH type.
    bindItem((VH) holder, position);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    unbindItem((DraggableViewHolder) holder);
  }

  /**
   * When onLongPress returns true, the event is consumed and the holder's hooks are skipped. When
   * isDragLocked returns true, touch events never reach onItemTouch from the handle listener.
   */
  public interface OnItemLongPressListener {
    boolean onLongPress(View view, long id);

    boolean isDragLocked();
  }

  public abstract static class DraggableViewHolder extends RecyclerView.ViewHolder {
    public View dragHandle;

    public long itemId;
    private OnItemLongPressListener itemListener;

    public boolean onItemTouch(View v, MotionEvent event) { return false; }

    public boolean onItemLongClick(View v) { return false; }

    public void onItemClick(View v) { }

    public DraggableViewHolder(View itemView, int dragHandleId, boolean longPressHandle) {
      super(itemView);

      dragHandle = itemView.findViewById(dragHandleId);

      // In long-press mode a drag is offered on a long click of the handle; otherwise it is
      // offered on the handle's touch-down.
      if (longPressHandle) {
        dragHandle.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            // The listener is read into a local first. A null listener, which is the case before
            // binding or after recycling, leaves the event unconsumed.
            final OnItemLongPressListener listener = itemListener;
            if (listener == null) {
              return false;
            }

            if (listener.onLongPress(itemView, itemId)) {
              return true;
            }

            // The holder's long-click hook runs from here only when the handle is the whole row;
            // otherwise the row's own LongClickHandler covers it.
            if (itemView == dragHandle && onItemLongClick(v)) {
              return true;
            }

            return false;
          }
        });
      } else {
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            final OnItemLongPressListener listener = itemListener;
            if (listener == null) {
              return false;
            }

            // A drag is offered only on ACTION_DOWN. Later events reach onItemTouch only when the
            // handle is the row and dragging is not locked.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              if (listener.onLongPress(itemView, itemId)) {
                return true;
              }
            }

            if (!listener.isDragLocked() && itemView == dragHandle && onItemTouch(v, event)) {
              return true;
            }

            return false;
          }
        });
      }

      itemView.setOnClickListener(new ClickHandler());

      // These handlers are skipped when the handle is the row itself, because setting them would
      // replace the handle listener installed above.
      if (itemView != dragHandle) {
        itemView.setOnLongClickListener(new LongClickHandler());
        itemView.setOnTouchListener(new TouchHandler());
      }
    }

    public void setItemListener(OnItemLongPressListener itemListener) {
      this.itemListener = itemListener;
    }

    class TouchHandler implements View.OnTouchListener {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return onItemTouch(v, event);
      }
    }

    class ClickHandler implements View.OnClickListener {
      @Override
      public void onClick(View v) {
        onItemClick(v);
      }
    }

    class LongClickHandler implements View.OnLongClickListener {
      @Override
      public boolean onLongClick(View v) {
        return onItemLongClick(v);
      }
    }
  }


  /**
   * Stable ids let RecyclerView match rows across changes. getItemId is final, so ids always come
   * from getItemIdAt.
   */
  public DraggableListAdapter() { setHasStableIds(true); }

  public void setItems(List<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public List<T> getItems() {
    return items;
  }

  public abstract long getItemIdAt(int position);

  @Override public final long getItemId(int position) {
    return getItemIdAt(position);
  }

  public void moveItem(int fromPosition, int toPosition) {
    // A missing list or a position at or past the end makes the call do nothing.
    if (items == null || items.size() <= fromPosition || items.size() <= toPosition) {
      return;
    }

    // Removing and then inserting shifts the entries in between, so moving 0 to 2 in [A,B,C,D]
    // gives [B,C,A,D].
    items.add(toPosition, items.remove(fromPosition));
    notifyItemMoved(fromPosition, toPosition);
  }

  public void swapItems(int fromPosition, int toPosition) {
    if (items == null || items.size() <= fromPosition || items.size() <= toPosition) {
      return;
    }

    // Only the two entries trade places, so swapping 0 and 2 in [A,B,C,D] gives [C,B,A,D]; the
    // whole list is then refreshed.
    Collections.swap(items, fromPosition, toPosition);
    notifyDataSetChanged();
  }

  public int indexOfItemId(long itemId) {
    // Linear scan through the ids by position; returns -1 when no row has the id.
    final int N = getItemCount();
    for (int i = 0; i < N; i++) {
      if (itemId == getItemId(i)) {
        return i;
      }
    }
    return -1;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void bindItem(VH holder, int position) {
    final long id = getItemId(position);
    holder.itemId = id;
    // The dragged row keeps its slot in the layout but is not drawn.
    holder.itemView.setVisibility(draggingItemId == id ? View.INVISIBLE : View.VISIBLE);
    holder.setItemListener(longPressListener);
  }

  public void unbindItem(DraggableViewHolder holder) {
    super.onViewRecycled(holder);
    // Clearing the listener makes a recycled holder's handle ignore presses until it is bound
    // again.
    holder.setItemListener(null);
  }

  public void setLongPressListener(OnItemLongPressListener longPressListener) {
    this.longPressListener = longPressListener;
  }


  public void setDraggingItemId(long draggingItemId) {
    this.draggingItemId = draggingItemId;
  }

  public void setTargetItemId(long targetItemId) {
    this.targetItemId = targetItemId;
  }

  public long getTargetItemId() {
    return targetItemId;
  }
}

/*
 * Carries a start index, an end index and a kind, and applies the pair to whatever target it is
 * given. That target may be a TimelineEditor range removal, a TrackList update, a listener's
 * surface-size callback, or a sender that gets an extra leading index.
 */
package unnamed;

import android.os.RemoteException;

public final class IndexRangeOp implements OpApplier, OpConsumer, OpBuilderApplier, OpSender {

    public IndexRangeOp(int start, int end, int kind) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }

    @Override
    public void applyTo(TimelineEditor editor) {
        editor.removeRange(start, end);
    }

    @Override
    public void accept(Object obj) {
        TrackList list = (TrackList) obj;
        // Kind 4 applies the range directly. Any other kind clears the list, then, when start and
        // end differ, passes the one-item span start..start+1 and end to moveItem; for example, 2
        // and 5 give moveItem(2, 3, 5).
        switch (kind) {
            case 4:
                list.applyRange(start, end);
                break;
            default:
                list.clear();
                if (start != end) {
                    list.player.moveItem(start, start + 1, end);
                    break;
                }
                break;
        }
    }

    @Override
    public void applyToBuilder(Object obj) {
        // Both branches make the same call, so kind has no effect here.
        switch (kind) {
            case 0:
                ((PlayerListener) obj).onSurfaceSizeChanged(start, end);
                break;
            default:
                ((PlayerListener) obj).onSurfaceSizeChanged(start, end);
                break;
        }
    }

    @Override
    public void sendTo(BundleSender sender, int i) throws RemoteException {
        // The caller's index i goes ahead of start and end.
        sender.send(i, start, end);
    }
    public final int end;
    public final int kind;
    public final int start;
}

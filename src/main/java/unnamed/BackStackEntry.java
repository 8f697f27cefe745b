/*
 * A back stack transition: its ops and the runnables run once it is committed.
 */
package unnamed;

import java.util.ArrayList;

public final class BackStackEntry {
    public boolean committed;
    public final ArrayList<TransactionOp> ops = new ArrayList<TransactionOp>();
    public ArrayList commitRunnables;

    public void commit(final boolean allowStateLoss) {
        this.committed = true;
    }
}

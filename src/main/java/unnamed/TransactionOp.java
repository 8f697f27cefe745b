/*
 * One op of a back stack transition: its command and whether a gesture expanded it.
 */
package unnamed;

public final class TransactionOp {
    public int cmd;
    public boolean fromExpanded;
}

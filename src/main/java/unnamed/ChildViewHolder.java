package unnamed;

/** The tag of a child row of the contacts list: the section (troop, discussion or buddy) whose adapter made it. */
public class ChildViewHolder {
    public int type;
}

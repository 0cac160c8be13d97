// Stand-in for the game library's ad position: it can always show.
package celb.work;

public class AdPositon {
    public boolean canShow() {
        return true;
    }
}

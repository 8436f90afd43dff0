package unnamed;

/** One entry of the preview screen's more-apps pager. */
public class MoreAppItem {
}

// Stand-in for a library-internal record kept per view in ViewUtils.viewInfoMap.
package views;

public class ViewInfo {
}

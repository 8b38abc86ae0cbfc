// Stand-in for material's bottom sheet delegate made by CoroutineUtils.createDefaultDelegate(1).
package bottomsheet;

import app.instantapp.DelegateBase;

public class BottomSheetDelegate extends DelegateBase {
}

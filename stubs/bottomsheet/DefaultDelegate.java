// Stand-in for the default delegate made by CoroutineUtils.createDefaultDelegate.
package bottomsheet;

import app.instantapp.DelegateBase;

public class DefaultDelegate extends DelegateBase {
}

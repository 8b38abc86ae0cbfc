/*
 * Static helpers: shared completion-state constants and an empty marker, a factory for
 * bottom-sheet delegates, elevation tracking for a bottom sheet's shadow, integer clamping and
 * hashing, and a search for a coroutine interceptor along a continuation's caller chain. The
 * helpers keep no state of their own; updateTranslation writes into the behavior it is given. The
 * ViewCallback methods have empty bodies.
 */
package support;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import views.ViewCallback;

import contexts.CoroutineContext;
import contexts.CoroutineContextMap;

import continuations.ContinuationImpl;

import app.instantapp.DelegateBase;

import java.util.Set;

import states.CompletionState;

import coroutines.CoroutineInterceptor;
import coroutines.ContinuationMarker;
import coroutines.EmptyMarker;
import coroutines.InterceptorKey;

import bottomsheet.BottomSheetBehavior;
import bottomsheet.BottomSheetDelegate;
import bottomsheet.DefaultDelegate;

public class CoroutineUtils implements ViewCallback {
  public static final CompletionState completingAlreadyState = new CompletionState("COMPLETING_ALREADY", 3);
  public static final CompletionState completingWaitingChildrenState = new CompletionState("COMPLETING_WAITING_CHILDREN", 3);
  public static final CompletionState completingRetryState = new CompletionState("COMPLETING_RETRY", 3);
  public static final CompletionState tooLateToCancelState = new CompletionState("TOO_LATE_TO_CANCEL", 3);
  public static final CompletionState sealedState = new CompletionState("SEALED", 3);
  public static final EmptyMarker emptyMarker = new EmptyMarker();

  	/**
  	 * Type 1 gives a BottomSheetDelegate; any other value, including 0 and negative values, gives
  	 * a DefaultDelegate.
  	 */
  	static public DelegateBase createDefaultDelegate(int type) {
      switch (type) {
        case 1:
          return new BottomSheetDelegate();
        default:
          return new DefaultDelegate();
      }
    }
  	/**
  	 * Runs only when the shadow is enabled. The elevations of all View ancestors are summed
  	 * (parents at 4 and 8 give 12), and update is called only when that total differs from the
  	 * stored offset.
  	 */
  	static public void updateTranslation(View view, BottomSheetBehavior behavior) {
  		boolean shadowEnabled = behavior.state.shadow != null && behavior.state.shadow.enabled;
      if (shadowEnabled) {

        ViewParent parent = view.getParent();
        float elevationSum = 0.f;
        // sum the elevations of all parent views
        while (parent instanceof View) {
          elevationSum += ViewCompat.getElevation((View)parent);
          parent = parent.getParent();
        }

        if (behavior.state.offset != elevationSum) {
          behavior.state.offset = elevationSum;

          behavior.update();
        }
  		}
  	}

    public static int clamp(int v, int min, int max) {
      // Example: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0; if min exceeds max, any v
      // below min still returns min.
      return v < min ? min : (v > max ? max : v);
    }

    public static int mixHash(int h) {
      // Multiplies, rotates left by 15 bits and multiplies again; both products wrap on overflow,
      // as int arithmetic does.
      h = Integer.rotateLeft(h * 0xcc9e2d51, 15) * 0x1b873593;
      return h;
    }

    public static int sumHashCodes(Set<?> set) {
      int sum = 0;
      for (Object e : set) {
        // Null elements count as 0 and the sum wraps on overflow, matching how Set.hashCode is
        // defined.
        sum += e != null ? e.hashCode() : 0;
      }
      return sum;
    }

    /**
     * Returns null unless the context is a ContinuationImpl and the map holds an entry under
     * InterceptorKey.key.
     */
    public static final CoroutineInterceptor findDispatcher(CoroutineContext context, CoroutineContextMap map) {
      if (!(context instanceof ContinuationImpl)) {
        return null;
      }
      if (map.get(InterceptorKey.key) == null) {
        return null;
      }
      // walk the caller chain up to a marker, looking for an interceptor
      ContinuationImpl frame = (ContinuationImpl) context;
      CoroutineInterceptor interceptor;
      while (true) {
        // The starting frame is never tested as an interceptor, only its callers are. Reaching a
        // marker frame or a null caller ends the search with null.
        if (!(frame instanceof ContinuationMarker)) {
          frame = frame.getCaller();
          if (frame != null) {
            if (frame instanceof CoroutineInterceptor) {
              interceptor = (CoroutineInterceptor) frame;
              break;
            }
            continue;
          }
        }
        interceptor = null;
        break;
      }
      return interceptor;
    }

    @Override
    public void onViewAttached(View view) {}

    @Override
    public void onReset() {}
}

// Stand-in for kotlin-android-extensions' accessors of layout fragment_task_active (the plugin is gone).
package kotlinx.android.synthetic.main.fragment_task_active

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.zm.module.task.R

/**
 * Each access looks the view up afresh, without the plugin's view cache, and requireView throws
 * when the fragment has no view yet.
 */
val Fragment.clNetError: ConstraintLayout get() = requireView().findViewById(R.id.clNetError)

val Fragment.progressView: ProgressBar get() = requireView().findViewById(R.id.progressView)

val Fragment.app_bar: AppBarLayout get() = requireView().findViewById(R.id.app_bar)

val Fragment.root_view: CoordinatorLayout get() = requireView().findViewById(R.id.root_view)

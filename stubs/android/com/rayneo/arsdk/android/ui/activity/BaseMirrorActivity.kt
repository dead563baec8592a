// Stand-in for the glasses' SDK (a device, not served): a screen shown on both eyes. The screen's view
// binding is inflated twice, one copy per eye, and the two are laid side by side as the content.
package com.rayneo.arsdk.android.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.core.app.ComponentActivity
import androidx.viewbinding.ViewBinding
import com.rayneo.arsdk.android.touch.TempleActionViewModel
import com.rayneo.arsdk.android.ui.toast.FToast
import java.lang.reflect.ParameterizedType

abstract class BaseMirrorActivity<T : ViewBinding> : ComponentActivity() {
    lateinit var mBindingPair: BindingPair<T>
    val templeActionViewModel = TempleActionViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FToast.context = applicationContext
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        val inflate = bindingClass.getMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        mBindingPair = BindingPair(inflate.invoke(null, layoutInflater) as T, inflate.invoke(null, layoutInflater) as T)
        setContentView(LinearLayout(this).apply {
            addView(mBindingPair.left.root, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            addView(mBindingPair.right.root, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        })
    }
}

/** The left and right eye's copies of one screen. */
class BindingPair<T : ViewBinding>(val left: T, val right: T) {
    fun <R> setLeft(action: T.() -> R): R = left.action()

    /** Applies [action] to both eyes. */
    fun updateView(action: T.() -> Unit) {
        left.action()
        right.action()
    }

    fun checkIsLeft(binding: T) = binding === left
}

/*
 * Base fragment that builds its view binding by reflection and passes it to subclasses.
 * onCreateView creates the binding and returns its root; onViewCreated then calls initView before
 * initListener.
 */
package app.weather.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    lateinit var binding: VB
    val mContext: Context get() = requireContext()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads the type argument of the direct superclass, e.g. FragmentWeatherBinding, so the
        // subclass must name a concrete binding class.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        binding = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(binding)
        initListener()
    }

    abstract fun initView(view: VB)

    abstract fun initListener()
}

/*
 * Shows the FAQ entries of one type in a list. onCreateView inflates the data-bound layout, gives
 * the list a vertical layout manager, gets a SearchPresenter and registers itself as its view. It
 * then asks for an empty keyword with the type argument when the network is available, or shows a
 * toast when it is not. The presenter answers through onSearchResults or showMessage.
 */
package typed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentFaqHelpBinding
import app.help.HelpDetailAdapter
import app.lock.AppHelper
import app.lock.AppUtils
import app.login.SearchPresenter
import app.login.SearchView
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import search.SearchResponse
import viewmodel.ViewModelFactory

/**
 * The questions and answers of one type, the "type" argument ("0" or "1"), from the FAQ endpoint.
 * Tapping a question opens its answer.
 */
class TypedListFragment : Fragment(), SearchView {

    /**
     * This is set from outside before the view is created; when it is null, the toolbar update is
     * skipped.
     */
    private var homeActivity: HomeActivity? = null
    private lateinit var binding: FragmentFaqHelpBinding
    private lateinit var searchPresenter: SearchPresenter

    fun setHomeActivity(homeActivity: HomeActivity?) {
        this.homeActivity = homeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq_help, container, false)
        binding.root.findViewById<RecyclerView>(R.id.rcvQuestions).layoutManager = LinearLayoutManager(activity)

        // The presenter is scoped to this fragment through ViewModelProvider, so it outlives
        // configuration changes while the fragment lives.
        searchPresenter = ViewModelProvider(this, ViewModelFactory(requireContext())).get(SearchPresenter::class.java)
        searchPresenter.setReference(this)
        if (AppHelper.isNetworkAvailable(activity)) {
            // A missing type argument is sent as an empty string instead of null.
            searchPresenter.searchKeyword("", arguments?.getString("type") ?: "")
        } else {
            AppUtils.showFailureToast(activity, getString(R.string.please_check_internet))
        }
        // The toolbar is updated whether or not the search was sent.
        homeActivity?.updateToolbarForFragment()
        return binding.root
    }

    override fun onSearchResults(response: SearchResponse) {
        val items = response.items ?: ArrayList()
        // Each reply gets a fresh adapter instead of refreshing the old one's data.
        binding.root.findViewById<RecyclerView>(R.id.rcvQuestions).adapter = HelpDetailAdapter(requireContext(), items)
        // The no-questions text shows only when the reply has no items, and a null items list
        // counts as none.
        binding.root.findViewById<View>(R.id.tvNoQuestions).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showMessage(message: String) {
        AppUtils.showFailureToast(activity, message)
    }
}

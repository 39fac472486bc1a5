/*
 * Shows one class's tickets followed by its students in a pull-to-refresh list. The class id comes
 * from the arguments set by newInstance. onCreate asks ClassRepository for the class summary and
 * uses any model it returns at once, while ClassLoadCallback fills the lists when the load
 * completes; a swipe asks again through ClassRefreshCallback. The tickets and students lists are
 * package-visible fields that ClassListAdapter, ClassItemClickListener and both callbacks read or
 * replace, and refreshList then updates the empty view and the list.
 */
package net.ralvito.client.ui.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.ticket.Ticket;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.ImageUtils;

public class ClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	
	List<Ticket> tickets = new ArrayList<Ticket>();
	List<Child> students = new ArrayList<Child>();
	
	private ListView listView;
	private View emptyView;
	private ClassListAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	int classId;
	
	private ViewCallback listener;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
        // Needs the "class_id" argument put by newInstance; a missing key reads as 0 through
        // Bundle.getInt.
        classId = bundle.getInt("class_id");
        
        ClassRepository repository = ClassRepository.getInstance();
        // The returned model may be null; when it is not, its lists are shown right away and the
        // callback replaces them later.
        JsonModel model = repository.fetchClassSummary(classId, new ClassLoadCallback(this));

        // The adapter reads fragment.tickets and fragment.students on every call, so replacing the
        // lists later needs no new adapter.
        adapter = new ClassListAdapter(this);
        if (model != null) {
        	tickets = model.getList(Ticket.class, "tickets");
        	students = model.getList(Child.class, "students");
        }
        // The placeholder keeps at least one ticket row, so a class with no tickets still shows
        // its invitation entry first.
        if (ImageUtils.sizeOf(tickets) == 0) {
        	// Placeholder entry shown while the class has no tickets
        	Ticket pic = new Ticket("", "用图片和文字向家长分享班级的有趣点滴", null);
            tickets.add(pic);
        }
	}
    
    public static ClassFragment newInstance(int classId) {
    	Bundle bundle = new Bundle();
    	bundle.putInt("class_id", classId);
    	ClassFragment fragment = new ClassFragment();
    	fragment.setArguments(bundle);
    	return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_class, container, false);
		return view;
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
		refreshLayout.setOnRefreshListener(this);
    	
        emptyView = view.findViewById(R.id.empty_view);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClassItemClickListener(this));
        refreshList();
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	listener = null;
    }

    /**
     * Only the students list decides the empty view, since the ticket section holds at least the
     * placeholder after every load.
     */
    final void refreshList() {
        if (ImageUtils.sizeOf(students) == 0) {
        	emptyView.setVisibility(View.VISIBLE);
        } else {
        	emptyView.setVisibility(View.GONE);
        }
    	adapter.notifyDataSetChanged();
    }
    
    private void loadData() {
    	ClassRepository repository = ClassRepository.getInstance();
    	repository.fetchClassSummary(classId, new ClassRefreshCallback(this));
    }
    
	@Override
	public void onRefresh() {
		loadData();
	}
}

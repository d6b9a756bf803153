/*
 * Tests two parts of the project-list feature. The first test takes the view-model factory from
 * the application's component, waits for the created ProjectListViewModel to publish a list,
 * checks that list, then replaces the contents of a ProjectAdapter with a shorter list. The second
 * test checks the showHide binding adapter.
 */
package com.mitevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.services.models.BaseModel;
import com.mitevel.media.view.adapter.CustomBindingAdapter;
import com.mitevel.media.view.adapter.ProjectAdapter;
import com.mitevel.media.viewmodel.ProjectListViewModel;
import com.mitevel.media.viewmodel.ProjectViewModel;
import com.mitevel.media.viewmodel.ProjectViewModelFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ProjectTest extends AppTest {

    @Test
    public void componentsFactoryBringsGooglesProjectsToTheAdapter() throws Exception {
        // The cast holds only if Robolectric runs the app with MiteVelGlobal as its Application
        // class, since that class holds the component.
        ProjectViewModelFactory factory = ((MiteVelGlobal) RuntimeEnvironment.getApplication())
                .getAppComponent().projectViewModelFactory();
        ProjectListViewModel model = factory.create(ProjectListViewModel.class);
        // The list arrives after creation, so the observable's value stays null until it loads;
        // reading it earlier would give null.
        await(() -> model.getProjectListObservable().getValue() != null);
        List<BaseModel> projects = model.getProjectListObservable().getValue();
        assertEquals(3, projects.size());
        // Index 1 relies on the order of the loaded list: the second of the three entries must be
        // the gson repository.
        assertEquals("git://github.com/google/gson.git", projects.get(1).git_url);
        assertEquals(ProjectViewModel.class, factory.create(ProjectViewModel.class).getClass());

        ProjectAdapter adapter = new ProjectAdapter(null);
        // An observer with no overrides is registered, so the change notifications from the second
        // setProjectList reach a listener as they would under a RecyclerView.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        };
        adapter.registerAdapterDataObserver(observer);
        adapter.setProjectList(projects);
        // subList(1, 3) covers positions 1 and 2, so two items remain. They are copied into a new
        // list, so the adapter gets a different list object from the first call.
        List<BaseModel> changed = new ArrayList<>(projects.subList(1, 3));
        adapter.setProjectList(changed);
        assertEquals(2, adapter.getItemCount());
        // The factory must reject a ViewModel class it has no entry for; UnknownModel exists only
        // for this check.
        assertThrows(IllegalArgumentException.class, () -> factory.create(UnknownModel.class));
    }

    public static class UnknownModel extends ViewModel {
    }

    @Test
    public void showHideGivesUpTheSpace() {
        View view = new View(RuntimeEnvironment.getApplication());
        // false must give GONE rather than INVISIBLE, so the view also gives up its layout space.
        CustomBindingAdapter.showHide(view, false);
        assertEquals(View.GONE, view.getVisibility());
        CustomBindingAdapter.showHide(view, true);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}

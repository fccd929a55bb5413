/*
 * Checks in one test that the build's parts fit together under Robolectric with a plain
 * Application: the SDK level, two R classes agreeing on an id, and a library layout wrapped in a
 * holder.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.binding.ConstraintRecyclerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's pipeline: aapt's R and resource package, AAR classes and a first-commit class, on SDK 35. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void inflatesALayoutOfTheSharedRIntoAFirstCommitHolder() {
        assertEquals(35, Build.VERSION.SDK_INT);
        // The app's R and the library's R must give the same number for this id, or a lookup
        // through one misses views of the other.
        assertEquals(R.id.mobileCashSelectAccountList, com.banking.bankinglibrary.R.id.mobileCashSelectAccountList);
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app)
                .inflate(com.banking.bankinglibrary.R.layout.mobile_cash_select_account_fragment, null);
        RecyclerView list = root.findViewById(com.banking.bankinglibrary.R.id.mobileCashSelectAccountList);
        // The cast holds only while the layout's root is a ConstraintLayout, and the holder must
        // keep the very list it was given.
        ConstraintRecyclerHolder holder = new ConstraintRecyclerHolder((ConstraintLayout) root, list);
        assertSame(list, holder.recyclerView);
    }
}

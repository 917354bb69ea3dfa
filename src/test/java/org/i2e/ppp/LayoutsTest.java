package org.i2e.ppp;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates the layouts below with their custom views, in the project screen: GanttChartCanvas,
 * GanttChartHeaderCanvas (activity_ppp) and TimelineDateView (timelinelayout) take it as their
 * context.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static final int[] LAYOUTS = {
            R.layout.about_us, R.layout.action_bar, R.layout.action_bar_setting_dialog,
            R.layout.activity_ppp,
            R.layout.add_column_row, R.layout.add_new_predecessor_dialog,
            R.layout.add_new_resource_dialog, R.layout.column_selected_row,
            R.layout.currency_list_item, R.layout.custom_duration_keyboard,
            R.layout.download_row, R.layout.drawerlistitemlayout,
            R.layout.edit_popup_resource_list_item, R.layout.edit_resource_popup,
            R.layout.edit_task_layout, R.layout.edit_task_predecessor_list,
            R.layout.edit_task_predecessor_list1, R.layout.edit_task_resource_list,
            R.layout.edit_task_resource_list1, R.layout.edit_task_tab_icons,
            R.layout.email_instruction, R.layout.export_fragment, R.layout.export_list,
            R.layout.export_option_view, R.layout.extra_anslayout, R.layout.filter_dialogue,
            R.layout.fragment_gantt_task, R.layout.gannt_chart_bar, R.layout.gantt_chart,
            R.layout.gantt_chart_data_linear_layout, R.layout.gantt_chart_data_relative_layout,
            R.layout.help_alert_layout, R.layout.notification_list_item,
            R.layout.notification_popup, R.layout.opt_simplerow, R.layout.option_list,
            R.layout.popup_add_more_columns, R.layout.priority_view, R.layout.question_answer,
            R.layout.reorder_row_layout, R.layout.resource_display_view,
            R.layout.setting_list_layout, R.layout.settting_mobilelayout, R.layout.simplerow,
            R.layout.spinner_custom_layout, R.layout.survey_view,
            R.layout.surveywelcomeq2popupview, R.layout.tasklistrow, R.layout.tasknotes_popup,
            R.layout.timelinelayout, R.layout.timelinepopup, R.layout.verical_seekbar,
            R.layout.welcome_view,
    };

    @Test
    public void layoutsInflate() {
        Context context = new AppDriver().newProject("Plan", 2026, 12, 21);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layout : LAYOUTS) {
            // A root, because the layouts meant for custom views are <merge> layouts.
            assertNotNull(inflater.inflate(layout, new FrameLayout(context), true));
        }
    }
}

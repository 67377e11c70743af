/*
 * Inflates fragment_preview1 and fills its two text views, textView3 and textView4, with the
 * aboutstr and aboutdesc strings. The strings come from the StringResModel that
 * StringResLoader.loadStringRes returns for the fragment's context.
 */
package app.quiz.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quiz.ads.StringResLoader;

import com.fensanor.quizworld.R;
import com.fensanor.quizworld.model.StringResModel;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_preview1, container, false);

        // The model is loaded again each time the view is created, using the fragment's current
        // context, and both texts below are read from it.
        StringResModel stringResModel=new StringResLoader().loadStringRes(getContext());

        TextView tvtitle=view.findViewById(R.id.textView3);
        TextView tvdesc=view.findViewById(R.id.textView4);

        tvtitle.setText(stringResModel.aboutstr);
        tvdesc.setText(stringResModel.aboutdesc);

        return view;
    }
}

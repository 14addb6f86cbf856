/*
 * Binds a list of BaseJobBean records to rows of the had_job_item layout for a list widget.
 * getView inflates a row once, caches its subviews in a Viewholder stored as the view's tag, and
 * reuses that holder when the row is recycled. Each row shows a sentence naming the company and
 * job title, a reformatted sign-up date, an optional good or bad review line, and a logo loaded
 * asynchronously through the shared ImageLoader. The first, last and middle positions show
 * different decoration views.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseUtils;
import com.obdatix.customer.R;
import com.obdatix.mode.BaseJobBean;

import java.util.List;

public class HadAdapter extends BaseAdapter {

    /**
     * Kept by reference, so later changes to the caller's list appear after the widget refreshes;
     * a null list gives a count of zero.
     */
    private List<BaseJobBean> mList;
    private Context mContext;
    public HadAdapter(Context context,List<BaseJobBean> mBaseJobBeans){
        mContext=context;
        mList=mBaseJobBeans;
    }

    @Override
    public int getCount() {
        return (mList!=null)?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return (mList!=null)?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        Viewholder mholder=null;
        if(conView==null){
            mholder=new Viewholder();
            conView= LayoutInflater.from(mContext).inflate(R.layout.had_job_item,null);
            mholder.first=conView.findViewById(R.id.first);
            mholder.sec=conView.findViewById(R.id.sec);
            mholder.company_url=(ImageView)conView.findViewById(R.id.company_url);
            mholder.company_name=(TextView)conView.findViewById(R.id.company_name);
            mholder.evlutiontime=(TextView)conView.findViewById(R.id.evlution);
            mholder.time=(TextView)conView.findViewById(R.id.time);

            conView.setTag(mholder);
        }else {
            mholder=(Viewholder)conView.getTag();
        }
        // Position 0 shows the first decoration, the last position hides both decorations, and any
        // other position shows only sec. Visibility is set on every bind because a recycled row
        // keeps the values from its previous position. With a single item, position 0 takes the
        // first branch.
        if(position==0){
            mholder.first.setVisibility(View.VISIBLE);
        }else if(position==mList.size()-1){
            mholder.first.setVisibility(View.GONE);
            mholder.sec.setVisibility(View.GONE);
        }else {
            mholder.first.setVisibility(View.GONE);
            mholder.sec.setVisibility(View.VISIBLE);
        }
        BaseJobBean mBean=mList.get(position);
        // The sentence reads "took part in the <job title> position at <company>".
        mholder.company_name.setText("参与了"+mBean.getCompanyName()+"的"+mBean.getJobTitle()+"岗位");
        // A value shaped like aaaa-bb-cc splits into three parts and is shown as "bb.cc" with
        // "aaaa" on a second line. A value with any other number of dash-separated parts is shown
        // unchanged.
        String[] mStrings=mBean.getSignUpTime().split("-");
        if(mStrings.length==3){
            String mString=new StringBuilder().append(mStrings[1]).append(".").append(mStrings[2]).append("\n").append(mStrings[0]).toString();
            mholder.time.setText(mString);
        }else {
            mholder.time.setText(mBean.getSignUpTime());
        }
        // An empty evaluation hides the review line. Otherwise a score of exactly 1 labels the
        // line as a good review ("好评"), and any other score labels it as a bad review ("差评").
        if(BaseUtils.isEmpty(mBean.getEvaluation())){
            mholder.evlutiontime.setVisibility(View.GONE);
        }else{
            mholder.evlutiontime.setVisibility(View.VISIBLE);
            if(mBean.getScore()==1){
                mholder.evlutiontime.setText("好评："+mBean.getEvaluation());
            }else{
                mholder.evlutiontime.setText("差评："+mBean.getEvaluation());
            }
        }
        ImageLoader.getInstance().displayImage(mBean.getLogoPhoto(), mholder.company_url);
        return conView;
    }

    /**
     * Caches the row's subviews so that findViewById runs only when a row is first inflated.
     */
    class Viewholder{
        View first;
        View sec;
        ImageView company_url;
        TextView company_name;
        TextView evlutiontime;
        TextView time;
    }
}

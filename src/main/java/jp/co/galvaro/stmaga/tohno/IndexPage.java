/*
 * Shows a table of contents as a list built from three string arrays: entry labels, drawable names
 * and target page numbers. One extra row is added at the end, with a revert icon. Tapping a
 * content row saves its target page through DefaultPreferences. Every tap then brings Main forward
 * and closes this screen. The per-row arrays are built in onCreate before the adapter is set, and
 * getView reads them by position.
 */
package jp.co.galvaro.stmaga.tohno;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class IndexPage extends ListActivity{

	private static String[] comment_;
	private static	String[]	jumpTo_;
	private static int lines_;
	private int[] pageResourceID_;
	private String[]	string_jumpTo_;
	private ArrayAdapter<String> adapter_=null;

	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        String[] filename_=getResources().getStringArray(R.array.indexname);
	        comment_ = getResources().getStringArray(R.array.index_coment);
	        jumpTo_=getResources().getStringArray(R.array.from_index_to);
	       
	        // Row count follows from_index_to, so indexname must have at least that many entries
	        // or filename_[i] overruns.
	        lines_=jumpTo_.length;
	        // One extra slot holds the return row. Its string_jumpTo_ slot is never filled and
	        // stays null.
	        pageResourceID_=new int[lines_+1];
	        string_jumpTo_=new String[lines_+1];
	        //	テーブル読み込み
	        String packageName=getPackageName();
	        for(int i=0;i<lines_;i++){
	        	// getIdentifier returns 0 when no drawable has that name.
	        	pageResourceID_[i]=getResources().getIdentifier(filename_[i],
						"drawable",packageName);
	        	string_jumpTo_[i]=
	        			getResources().getString(R.string.index_second_line)
	        			+jumpTo_[i];
	        }
	        // The last index is the return row, which shows a platform icon instead of a page
	        // image.
	        pageResourceID_[lines_]=android.R.drawable.ic_menu_revert;
	        adapter_=new PageAdapter();
	        setListAdapter(adapter_);
	    }

	 @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position lines_ is the return row. It skips the page write, so Main keeps its current
		// page. Any other row's from_index_to entry must parse as an int, or parseInt throws.
		if(position != lines_){
			//		プリファレンス取得
			DefaultPreferences dprefs_=new DefaultPreferences(this);
			//****移動
			dprefs_.setPageNo(Integer.parseInt(jumpTo_[position]));
		}
		Intent intent = new Intent(this, Main.class);
		// REORDER_TO_FRONT brings an existing Main instance forward instead of stacking a new one
		// on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		 //	indexは終了させる
		finish();
	 }

	    class PageAdapter extends ArrayAdapter<String> {
	        PageAdapter() {
	            // The row count is comment_.length, so index_coment needs exactly lines_+1
	            // entries: fewer hides the return row, and more overruns pageResourceID_.
	            super(IndexPage.this, R.layout.index, comment_);
	        }

	        /**
	         * Reuses a recycled row when given one, and keeps its ViewWrapper in the tag so view
	         * lookups are not repeated on each scroll.
	         */
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View row_ = convertView;
	            ViewWrapper wrapper_ = null;

	            if (row_ == null) {
	              LayoutInflater inflater = getLayoutInflater();
	              row_ = inflater.inflate(R.layout.index, parent, false);
	              wrapper_ = new ViewWrapper(row_);
	              row_.setTag(wrapper_);
	            } else {
	              wrapper_ = (ViewWrapper)row_.getTag();
	            }
	            // Label, icon and memo all use the same position, so comment_, pageResourceID_ and
	            // string_jumpTo_ must line up row for row.
	            wrapper_.getLabel().setText(comment_[position]);
	            wrapper_.getIcon().setImageResource(pageResourceID_[position]);
	            wrapper_.getMemo().setText(string_jumpTo_[position]);
	            return(row_);
	        }

	    }

	    /**
	     * Looks up each child view on first request and caches it for later calls on the same row.
	     */
	    class ViewWrapper {
	        View base_;
	        TextView label_=null;
	        ImageView icon_=null;
	        TextView memo_=null;

	        ViewWrapper(View base) {
	            this.base_ = base;
	        }

	        TextView getLabel() {
	            if (label_ == null) {
	              label_ = (TextView)base_.findViewById(R.id.index_comment);
	            }
	            return(label_);
	        }

	        ImageView getIcon() {
	            if (icon_ == null) {
	            icon_ = (ImageView)base_.findViewById(R.id.index_pageImage);
	            }
	            return(icon_);
	        }
	        TextView getMemo() {
	            if (memo_ == null) {
	              memo_ = (TextView)base_.findViewById(R.id.to_jump);
	            }
	            return(memo_);
	        }

	    }

	}

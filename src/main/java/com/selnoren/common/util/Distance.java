/*
 * Fuzzy string matching built on Levenshtein edit distance, reached through a lazily created
 * singleton. LD computes the distance, and calculateSimilarityBetweenStrings turns it into a score
 * where 1 means equal. contactFiltering ranks candidates by 1 minus that score and returns those
 * within the 0.2 threshold. appFiltering delegates to contactFiltering unchanged.
 */
package com.selnoren.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Distance {
    static final Double contactThres = 0.2;
    static final Double appThres = 0.2;
    
    private static Distance mInst = null;
    private Distance(){}
    public static Distance get(){
        if(mInst == null ){
            mInst = new Distance();
        }
        return mInst;
    }
    
    private int Minimum(int a, int b, int c)
    {
        int mi;
     
        mi = a;
        if (b < mi) {
          mi = b;
        }
        if (c < mi) {
          mi = c;
        }
        return mi;
     
    }

    public int appFiltering(String raw, String[] cand, String[] res, Double[] dis, int maxReturns){
        return contactFiltering(raw, cand, res, dis, maxReturns);
    }
    
    /**
     * Spaces are removed before comparing, but res receives the original candidate text; equal
     * distances share a TreeMap entry, so iteration runs from best match to worst and ties keep
     * input order.
     */
    public int contactFiltering(String raw, String[] cand, String[] res, Double[] dis, int maxReturns){
        //keep the raw contact and candidates
        TreeMap<Double,ArrayList<String>> disMap = new TreeMap<Double,ArrayList<String>>();
        String s = raw.replace(" ", "");
        for (String c: cand) {
            String cc = c.replace(" ", "");
            Double key = 1-calculateSimilarityBetweenStrings(s, cc);
            ArrayList<String> val = disMap.get(key);
            if(val == null){
                val = new ArrayList<String>();
                disMap.put(key, val);
            }
            val.add(c);
        }
        Integer num = 0;
        Iterator<Map.Entry<Double, ArrayList<String>>> it = disMap.entrySet().iterator();
        // A null array is replaced by a local one of size maxReturns, in which case only the
        // returned count reaches the caller.
        if(res == null){
            res = new String[maxReturns];
        }
        if(dis==null){
            dis = new Double[maxReturns];
        }
        while(it.hasNext() && num < maxReturns){
            Map.Entry<Double, ArrayList<String>> entry = it.next();
            //dis is monotonically increase
            if(entry.getKey()>contactThres){
                break;
            }
            ArrayList<String> val = entry.getValue();
            Integer ii=0;
            while(ii<val.size() && num<maxReturns){
                res[num] = val.get(ii);
                dis[num] = entry.getKey();
                num++;
                ii++;
            }
        }
        return num;
    }
    
    public int LD(String s, String t)
    {
        int d[][];
        int n = s.length();
        int m = t.length();
        int i = 0;
        int j = 0;
        char s_i; 
        char t_j; 
        int cost;
     
        if(n==0)
        {
          return m;
        }
        if (m == 0) {
          return n;
        }
        // d[i][j] holds the edit distance between the first i chars of s and the first j chars of
        // t; row 0 and column 0 are the costs of pure insertions or deletions.
        d = new int[n + 1][m + 1];
     
        for (i = 0; i <= n; i++) {
          d[i][0] = i;
        }
     
        for (j = 0; j <= m; j++) {
            d[0][j] = j;
        }
     
    
        for (i=1; i <= n; i++) {
            s_i = s.charAt(i-1);
            for (j=1; j <= m; j++) {
                t_j = t.charAt(j-1);
                if (s_i == t_j) {
                    cost = 0;
                }
                else {
                    cost = 1;
                }
                // Cheapest of deletion, insertion, or substitution, where a substitution is free
                // when the chars match.
                d[i][j] =Minimum(
                            d[i-1][j]+1,
                            d[i][j-1]+1,
                            d[i-1][j-1] + cost);
            }
        }
    
        return d[n][m];
    }
    
    /**
     * Averages similarity over every unordered pair, e.g. 3 pairs for 3 strings; a list of fewer
     * than two strings gives 0.0.
     */
    public double calculateSimilarity(List<String> list) {
        double sumSimilarity = 0.0;
        int count = 0;
        for (int i=0; i<list.size()-1; ++i) {
            String s1 = list.get(i);
            for (int j=i+1; j<list.size(); ++j) {
                String s2 = list.get(j);
                 
                sumSimilarity += calculateSimilarityBetweenStrings(s1, s2);
                ++count;
            }
        }
         
        double ret = 0.0;
        if (count > 0) {
            ret = sumSimilarity / count;
        }
        return ret;
    }
     
    /**
     * Calculates the similarity of two strings based on the Levenshtein Distance
     * @param s1
     * @param s2
     * @return
     */
    public double calculateSimilarityBetweenStrings(String s1, String s2) {
       int distance = LD( s1, s2 ); // Calculates the number of changes needed for the strings to become equal
       int x = s1.length()>s2.length() ? s1.length() : s2.length(); // The longer string is used to normalize values
       x -= distance;
       // Example: "abc" vs "abd" has distance 1, so 2*(3-1)/6 ≈ 0.667; identical non-empty strings
       // give exactly 1.
       return (x*2d)/(s1.length()+s2.length());
    }
    
}

/*
 * Groups a WearCity, its WearRainPrevision and a list of WearPrevisionDetails into one
 * serializable item, and orders items so the start city comes first.
 */
package fr.ixsadex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WearDetail implements Serializable, Comparable
{
    private WearCity city;
    private WearRainPrevision rainPrevision;
    private List<WearPrevisionDetails> datas;

    public WearDetail()
    {
        // Starts as an empty list rather than null; setDatas replaces the list reference.
        datas = new ArrayList<>();
    }

    public void setCity(WearCity city) {
        this.city = city;
    }

    public void setRainPrevision(WearRainPrevision rainPrevision) {
        this.rainPrevision = rainPrevision;
    }

    public void setDatas(List<WearPrevisionDetails> datas) {
        this.datas = datas;
    }

    public WearCity getCity() {
        return city;
    }

    public WearRainPrevision getRainPrevision() {
        return rainPrevision;
    }

    public List<WearPrevisionDetails> getDatas() {
        return datas;
    }

    @Override
    public int compareTo(Object wearDetail)
    {
        int isStart;

        // Only the start-city flag counts: a start city sorts before a non-start one, and equal
        // flags compare as 0. A stable sort of [B, Start, C] therefore gives [Start, B, C]. Both
        // items must have a city set.
        if (getCity().isStartCity() == ((WearDetail) wearDetail).getCity().isStartCity())
            isStart = 0;
        else if (getCity().isStartCity() && !((WearDetail) wearDetail).getCity().isStartCity())
            isStart = -1;
        else
            isStart = 1;

        return isStart;
    }
}

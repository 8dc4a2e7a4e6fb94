/*
 * Holds a sum, an average and a user count, all starting at zero; each setter changes only its own
 * field, so the average is never derived from the other two.
 */
package app.stats;

public class UserStats
{
    private long sum = 0;
    private double avg = 0.0;
    private long users = 0;

    public UserStats()
    {
    }

    public double getAvg()
    {
        return avg;
    }

    public void setAvg(double avg)
    {
        this.avg = avg;
    }

    public long getSum()
    {
        return sum;
    }

    public void setSum(long sum)
    {
        this.sum = sum;
    }

    public long getUsers()
    {
        return users;
    }

    public void setUsers(long users)
    {
        this.users = users;
    }
}

#!/usr/bin/env python3
"""Stand-in for the shop's ERP server, which can't be had here.

It answers the app's requests as ../shared/PROTOCOL.md describes: one GET with a parameter per
field, one JSON object back whose keys are field numbers. Its data is stubs/erp_seed.sql, loaded
into an in-memory SQLite database at start; every answer is computed from it. It also serves the
goods' pictures (one solid colour each) and the upgrade file that the version check names.

    python3 stubs/erp_server.py [--port 8080] [--sql EXTRA.sql ...]
"""
import argparse
import hashlib
import json
import os
import sqlite3
import struct
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
STOCK_SORT = {'01': 'st.count', '02': 'st.create_time', '03': 'g.price'}
# processing code -> (period key in the answer, length of the time prefix, ranked by)
RANKINGS = {'100128': ('days', 10, 'goods'), '100130': ('months', 7, 'goods'), '100132': ('years', 4, 'goods'),
            '100129': ('days', 10, 'clerk'), '100131': ('months', 7, 'clerk'), '100133': ('years', 4, 'clerk')}


class Refused(Exception):
    """Ends a request with result code (field 39) other than 00."""


def required(q, *fields):
    for field in fields:
        if not q.get(field):
            raise Refused('03')


def paging(q):
    """Field 60: six-digit page number then three-digit page size; answers (size, offset)."""
    text = q['60']
    if len(text) != 9 or not text.isdigit() or int(text[:6]) < 1 or int(text[6:]) < 1:
        raise Refused('03')
    size = int(text[6:])
    return size, (int(text[:6]) - 1) * size


def like(text):
    return '%' + text + '%'


def narrow(q, sql, args, exact, contains):
    """Adds the condition of each field sent non-empty: an exact one takes the value, a contains one
    matches it anywhere, once for each parameter of the condition."""
    for field, condition in exact + contains:
        if q.get(field):
            sql += condition
            args += [q[field] if (field, condition) in exact else like(q[field])] * condition.count('?')
    return sql


def images(base, g):
    return [{'imgUrl': base + g['img']}]


class Erp:
    def __init__(self, sql_files):
        self.db = sqlite3.connect(':memory:', check_same_thread=False)
        self.db.row_factory = sqlite3.Row
        self.lock = threading.Lock()
        for path in sql_files:
            with open(path, encoding='utf-8') as f:
                self.db.executescript(f.read())

    def rows(self, sql, args=()):
        return self.db.execute(sql, args).fetchall()

    def answer(self, q, base):
        code = q.get('3', '')
        handler = getattr(self, 'do_' + code, None) or RANKINGS.get(code) and self.ranking
        try:
            if not handler:
                raise Refused('02')
            with self.lock:
                result = handler(q, base)
            result['39'] = '00'
        except Refused as refused:
            result = {'39': refused.args[0]}
        result['3'] = code
        return result

    def do_100120(self, q, base):
        """Version check."""
        required(q, '59')
        newest = self.rows('SELECT * FROM app_version ORDER BY released DESC LIMIT 1')[0]
        return {'43': '00' if q['59'] == newest['version_no'] else '01',
                '44': {'versionNo': newest['version_no'], 'upgradeAddress': base + 'download/' + newest['file']}}

    def do_100121(self, q, base):
        """Login: user name (1) and MD5 of the password (8)."""
        required(q, '1', '8')
        found = self.rows('SELECT u.*, c.name AS company, c.phone, c.business_scope, c.address, c.description,'
                          ' c.img, b.login_name AS boss FROM user u JOIN company c ON c.id = u.company_id'
                          ' JOIN user b ON b.identity = c.boss WHERE u.login_name = ?', (q['1'],))
        if not found or hashlib.md5(found[0]['password'].encode()).hexdigest() != q['8']:
            raise Refused('01')
        u = found[0]
        return {'4': u['identity'],
                '14': {'departmentName': u['company'], 'phone': u['phone'], 'loginName': u['boss'],
                       'businessScope': u['business_scope'], 'address': u['address'],
                       'description': u['description'], 'id': u['company_id'], 'imgUrl': base + u['img'],
                       'realName': u['real_name'], 'roleName': u['role_name']}}

    def do_100122(self, q, base):
        """The shops of the user's company."""
        required(q, '50')
        return {'57': [{'shopName': s['name'], 'shopDepartmentCode': s['code'], 'companyName': s['company']}
                       for s in self.rows('SELECT s.*, c.name AS company FROM shop s JOIN company c'
                                          ' ON c.id = s.company_id JOIN user u ON u.company_id = c.id'
                                          ' WHERE u.identity = ? ORDER BY s.code', (q['50'],))]}

    def do_100103(self, q, base):
        """Stock of a shop, sorted by count (01), stock-in time (02) or price (03)."""
        required(q, '10', '50', '60')
        size, offset = paging(q)
        order = STOCK_SORT.get(q.get('51'))
        direction = q.get('53', 'DESC')
        if not order or direction not in ('DESC', 'ASC'):
            raise Refused('03')
        sql = ('SELECT g.*, st.count, st.create_time FROM stock st JOIN goods g ON g.id = st.goods_id'
               ' WHERE st.shop = ? AND (g.name LIKE ? OR g.goods_no LIKE ?)'
               ' ORDER BY %s %s, g.goods_no LIMIT ? OFFSET ?' % (order, direction))
        search = like(q.get('52', ''))
        return {'57': [self.stock_item(g, base) for g in self.rows(sql, (q['10'], search, search, size, offset))]}

    def do_100134(self, q, base):
        """Stock-ins of a shop, newest first."""
        required(q, '10', '50', '60')
        size, offset = paging(q)
        search = like(q.get('52', ''))
        rows = self.rows('SELECT g.*, i.count, i.create_time, i.storage_no FROM stock_in i'
                         ' JOIN goods g ON g.id = i.goods_id WHERE i.shop = ? AND (g.name LIKE ? OR g.goods_no LIKE ?'
                         ' OR i.storage_no LIKE ?) ORDER BY i.create_time DESC, i.id DESC LIMIT ? OFFSET ?',
                         (q['10'], search, search, search, size, offset))
        return {'57': [dict(self.stock_item(g, base), storageNo=g['storage_no']) for g in rows]}

    @staticmethod
    def stock_item(g, base):
        return {'goodsId': g['id'], 'goodsName': g['name'], 'goodsNo': g['goods_no'], 'goodsType': g['type'],
                'goodsUnit': g['unit'], 'goodsSpec': g['spec'], 'goodsCount': g['count'],
                'goodsPrice': g['price'], 'createTimeStr': g['create_time'], 'images': images(base, g)}

    def do_100105(self, q, base):
        """Sales of a shop with their lines, newest first."""
        return {'57': self.sales(q, base, 'sale')}

    def do_100108(self, q, base):
        """Returns of a shop with their lines, newest first."""
        return {'57': self.sales(q, base, 'return')}

    def sales(self, q, base, kind):
        required(q, '10', '50', '60')
        size, offset = paging(q)
        goods_of_sale = 'EXISTS (SELECT 1 FROM sale_line l JOIN goods g ON g.id = l.goods_id WHERE l.sale_id = s.id'
        sql = ('SELECT s.*, t.total, t.cost, u.real_name, u.login_name FROM sale s JOIN sale_total t'
               ' ON t.sale_id = s.id JOIN user u ON u.identity = s.clerk WHERE s.shop = ? AND s.kind = ?')
        args = [q['10'], kind]
        sql = narrow(q, sql, args, (('31', ' AND s.create_time >= ?'), ('32', ' AND s.create_time <= ?')), (
            ('33', ' AND s.batch_no LIKE ?'), ('34', ' AND ' + goods_of_sale + ' AND g.name LIKE ?)'),
            ('52', ' AND (s.batch_no LIKE ? OR ' + goods_of_sale + ' AND (g.name LIKE ? OR g.goods_no LIKE ?)))')))
        sql += ' ORDER BY s.create_time DESC, s.id DESC LIMIT ? OFFSET ?'
        result = []
        for s in self.rows(sql, args + [size, offset]):
            lines = self.rows('SELECT g.*, l.count, l.price AS sold_at FROM sale_line l JOIN goods g'
                              ' ON g.id = l.goods_id WHERE l.sale_id = ? ORDER BY l.rowid', (s['id'],))
            result.append({
                'id': s['id'], 'batchNo': s['batch_no'], 'totalAmt': s['total'], 'costAmt': s['cost'],
                'profit': s['total'] - s['cost'], 'otherCharges': s['other_charges'], 'discountAmt': s['discount'],
                'payableAmt': s['total'] + s['other_charges'] - s['discount'], 'settleName': s['settle_name'],
                'cardNo': s['card_no'], 'realName': s['real_name'], 'loginName': s['login_name'],
                'storageTimeStr': s['create_time'], 'reason': s['reason'], 'remark': s['remark'],
                'inventoryList': [{'goodsId': g['id'], 'goodsName': g['name'], 'goodsNo': g['goods_no'],
                                   'goodsUnit': g['unit'], 'goodsSpec': g['spec'], 'goodsPrice': g['sold_at'],
                                   'goodsCount': g['count'], 'storageTimeStr': s['create_time'],
                                   'images': images(base, g)} for g in lines]})
        return result

    def do_100125(self, q, base):
        """Stocktakes of a shop with their lines, newest first."""
        required(q, '10', '60')
        size, offset = paging(q)
        goods_of_take = ('EXISTS (SELECT 1 FROM stocktake_line l JOIN goods g ON g.id = l.goods_id'
                         ' WHERE l.stocktake_id = p.id')
        sql = 'SELECT p.*, u.login_name FROM stocktake p JOIN user u ON u.identity = p.clerk WHERE p.shop = ?'
        args = [q['10']]
        sql = narrow(q, sql, args, (('6', ' AND p.create_time >= ?'), ('7', ' AND p.create_time <= ?')), (
            ('4', ' AND p.batch_no LIKE ?'), ('5', ' AND ' + goods_of_take + ' AND g.name LIKE ?)'),
            ('8', ' AND (p.batch_no LIKE ? OR ' + goods_of_take + ' AND (g.name LIKE ? OR g.goods_no LIKE ?)))')))
        sql += ' ORDER BY p.create_time DESC LIMIT ? OFFSET ?'
        result = []
        for p in self.rows(sql, args + [size, offset]):
            lines = self.rows('SELECT g.*, l.book_count, l.counted FROM stocktake_line l JOIN goods g'
                              ' ON g.id = l.goods_id WHERE l.stocktake_id = ? ORDER BY l.rowid', (p['id'],))
            result.append({
                'id': p['id'], 'batchNo': p['batch_no'], 'loginName': p['login_name'],
                'createTimeStr': p['create_time'], 'shopDepartmentCode': p['shop'],
                'stockingList': [{'goodsId': g['id'], 'goodsName': g['name'], 'goodsNo': g['goods_no'],
                                  'goodsType': g['type'], 'goodsUnit': g['unit'], 'goodsSpec': g['spec'],
                                  'goodsPrice': str(g['price']), 'goodsCount': g['book_count'],
                                  'stockingCount': g['counted'], 'imgUrl': [base + g['img']]} for g in lines]})
        return {'11': result}

    def ranking(self, q, base):
        """Sales by day, month or year, newest first, with the goods (12 by units, 13 by takings) or the
        clerks (both by takings) ranked inside each period."""
        required(q, '10', '60')
        size, offset = paging(q)
        key, length, by = RANKINGS[q['3']]
        where = " FROM sale s JOIN sale_total t ON t.sale_id = s.id WHERE s.shop = ? AND s.kind = 'sale'"
        periods = self.rows('SELECT substr(s.create_time, 1, ?) AS period, SUM(t.units) AS units,'
                            ' SUM(t.total + s.other_charges - s.discount) AS payable, SUM(t.total - t.cost) AS profit'
                            + where + ' GROUP BY period ORDER BY period DESC LIMIT ? OFFSET ?',
                            (length, q['10'], size, offset))
        answer = {'12': [], '13': []}
        for p in periods:
            args = (q['10'], length, p['period'])
            if by == 'clerk':
                clerks = [{'loginName': c['login_name'], 'payableAmt': c['payable']} for c in self.rows(
                    'SELECT u.login_name, SUM(t.total + s.other_charges - s.discount) AS payable FROM sale s'
                    ' JOIN sale_total t ON t.sale_id = s.id JOIN user u ON u.identity = s.clerk'
                    " WHERE s.shop = ? AND s.kind = 'sale' AND substr(s.create_time, 1, ?) = ?"
                    ' GROUP BY s.clerk ORDER BY payable DESC, u.login_name', args)]
                lists = {'12': clerks, '13': clerks}
            else:
                lists = {field: [{'goodsId': g['id'], 'goodsName': g['name'], 'goodsNo': g['goods_no'],
                                  'goodsCount': g['units'], 'goodsPrice': g['price'], 'payableAmt': g['amount'],
                                  'profit': g['profit'], 'images': images(base, g)} for g in self.rows(
                    'SELECT g.*, SUM(l.count) AS units, SUM(l.price * l.count) AS amount,'
                    ' SUM((l.price - g.cost) * l.count) AS profit FROM sale s JOIN sale_line l ON l.sale_id = s.id'
                    " JOIN goods g ON g.id = l.goods_id WHERE s.shop = ? AND s.kind = 'sale'"
                    ' AND substr(s.create_time, 1, ?) = ? GROUP BY g.id ORDER BY %s DESC, g.goods_no' % order,
                    args)] for field, order in (('12', 'units'), ('13', 'amount'))}
            for field in answer:
                answer[field].append({key: p['period'], 'goodsCount': p['units'], 'payableAmt': p['payable'],
                                      'profit': p['profit'], 'inventoryList': lists[field]})
        return answer

    def upgrade_file(self, name):
        """The upgrade file that a version row names, or None."""
        with self.lock:
            known = self.rows('SELECT 1 FROM app_version WHERE file = ?', (name,))
        return os.path.join(HERE, name) if known else None


def solid_png(name, size=64):
    """A picture of one solid colour, chosen by the name."""
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    row = b'\x00' + bytes((r, g, b)) * size

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * size)) + chunk(b'IEND', b''))


def make_handler(erp):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
            if url.path.startswith('/img/'):
                self.send(200, 'image/png', solid_png(url.path))
            elif url.path.startswith('/download/'):
                path = erp.upgrade_file(url.path[len('/download/'):])
                if path:
                    with open(path, 'rb') as f:
                        self.send(200, 'application/octet-stream', f.read())
                else:
                    self.send(404, 'text/plain', b'not found')
            else:
                q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
                body = json.dumps(erp.answer(q, base), ensure_ascii=False)
                self.send(200, 'application/json; charset=utf-8', body.encode('utf-8'))

        def send(self, status, content_type, body):
            self.send_response(status)
            self.send_header('Content-Type', content_type)
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, fmt, *args):
            pass
    return Handler


def main():
    parser = argparse.ArgumentParser(description='Stand-in ERP server')
    parser.add_argument('--port', type=int, default=8080)
    parser.add_argument('--sql', action='append', default=[], help='extra SQL run after the seed')
    args = parser.parse_args()
    erp = Erp([os.path.join(HERE, 'erp_seed.sql')] + args.sql)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), make_handler(erp))
    print('ERP stand-in listening on http://127.0.0.1:%d/' % args.port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
